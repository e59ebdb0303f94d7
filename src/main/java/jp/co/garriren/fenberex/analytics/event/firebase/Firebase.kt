/*
 * String constants for the screen_view event name and its screen_class and screen_name parameter
 * keys.
 */
package jp.co.garriren.fenberex.analytics.event.firebase

object Firebase {

    object Event {
        const val screenView = "screen_view"
    }

    object Param {
        const val screenClass = "screen_class"
        const val screenName = "screen_name"
    }
}
