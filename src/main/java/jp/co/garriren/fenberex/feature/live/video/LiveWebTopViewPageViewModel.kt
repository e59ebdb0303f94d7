/*
 * Holds the URL and title of the page in the live web top view and opens that page through the web
 * navigator when asked. setHeader replaces both values together, and openCurrentPage reads them
 * back. Events are read from a channel exposed as a flow.
 */
package jp.co.garriren.fenberex.feature.live.video

import android.net.Uri
import androidx.lifecycle.ViewModel
import domain.WebNavigator
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class LiveWebTopViewPageViewModel(
        private val webNavigator: WebNavigator
) : ViewModel() {

    sealed interface LiveWebTopViewPageEvent {
        class VisibilityChanged(val isVisible: Boolean) : LiveWebTopViewPageEvent
    }

    data class State(

            val url: String = "",

            val title: String = ""
    )

    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    /**
     * A default Channel is a rendezvous channel, and receiveAsFlow hands each event to only one
     * collector.
     */
    private val events = Channel<LiveWebTopViewPageEvent>()
    val eventFlow = events.receiveAsFlow()

    fun setHeader(url: String, title: String) {

        mutableState.value = State(url, title)
    }

    /**
     * Does nothing unless both values are non-empty. For example, after setHeader("", "Top") it
     * returns at the URL check. After setHeader(url, "") the URL is parsed, but the empty title
     * stops it before the navigator is called.
     */
    fun openCurrentPage() {
        val urlValue = state.value.url
        if (urlValue.isEmpty()) return
        val uri = Uri.parse(urlValue)

        val title = mutableState.value.title

        if (title.isEmpty()) return

        webNavigator.openPage(uri, title)
    }
}
