/*
 * Reloads, refreshes, article taps and page or screen visibility changes all reach implementers as
 * Event values through the single event method.
 */
package jp.co.vk.ui.news

interface News {
    sealed interface Event {
        data object Reload : Event
        data object Refresh : Event
        data class TapNews(val url: String, val title: String) : Event
        data class SetPageShow(val isShowing: Boolean) : Event
        data class SetScreenShow(val isShowing: Boolean) : Event
    }

    fun event(e: Event)
}
