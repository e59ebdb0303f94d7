package jp.co.garriren.fenberex.feature.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.garriren.fenberex.legacy.utils.isLoggedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

@HiltViewModel
class LiveWebTopViewModel @Inject constructor(
    app: Application,
) : AndroidViewModel(app) {

    /**
     * Whether the user is signed in, as the screen opened.
     */
    private val mutableState = MutableStateFlow(State(app.isLoggedIn()))
    val state = mutableState.asStateFlow()

    data class State(
        val isLogin: Boolean = false
    )

    val title = MutableLiveData<String>()
    val body = MutableLiveData<String>()

    internal val headerTitleUrl = MutableLiveData<HeaderTitleUrl>()
    /**
     * Same object as headerTitleUrl, not a copy. A write through either name reaches the same
     * observers.
     */
    val currentHeaderTitleUrl: MutableLiveData<HeaderTitleUrl> = headerTitleUrl

    data class HeaderTitleUrl(val title: String = "", val url: String = "")

    /** Whether the screen is started (shown); the screen sets it. */
    val isStarted = MutableStateFlow(false)

    /** A request to scroll the page back to its top. */
    val isScrollToTopRequested = MutableLiveData<Boolean>()

    /** The screen came to the front: the moment to bring a live page in picture-in-picture back. */
    val uiEvents: Flow<Unit> = isStarted.filter { it }.map { }
}
