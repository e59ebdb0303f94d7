/*
 * Callback that opens the extra live video screen for an id.
 */
package jp.co.vk.ui.navigation

fun interface ExtraLiveVideoScreenNavigator {
    operator fun invoke(extraId: String)
}
