/*
 * Holds the video chooser's screen state as a StateFlow that starts as Empty and moves to Valid or
 * Error. setupVideo works out a title, from the page at webUrl or from the given info, and
 * publishes it with the video id. findVideo asks the repository for one day's game video and
 * publishes it, or an Error when nothing comes back or the call throws. Each call launches its own
 * coroutine in viewModelScope, so whichever finishes last sets the state.
 */
package jp.co.vk.ui.video.vod.chooser

import com.fenberex.core.coroutine.suspendRunCatching
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.co.vk.model.NationalVideoListType
import jp.co.vk.repository.VkTournamentRepository
import jp.co.vk.ui.video.vod.VodInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

@HiltViewModel
class VodChooserViewModel @Inject constructor(
    private val repo: VkTournamentRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<State>(State.Empty)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * An empty webUrl keeps the given title. A failed fetch or a page without a title tag gives an
     * empty title, but the state still becomes Valid.
     */
    fun setupVideo(videoInfo: VodInfo.VideoInfo): Job = viewModelScope.launch {
        val title = if (videoInfo.webUrl.isEmpty()) {
            videoInfo.title
        } else {
            suspendRunCatching {
                // The blocking execute() call runs off the main thread on the Default dispatcher.
                withContext(Dispatchers.Default) {
                    // The page's <title>, up to the first "｜", is used as the video title
                    val client = OkHttpClient.Builder().build()
                    val request = Request.Builder().url(videoInfo.webUrl).build()
                    val html = client.newCall(request).execute().body?.string()
                        .orEmpty()
                    // The lazy match takes the first title tag, and only the text before the first
                    // full-width bar is kept. For example, "<title>Final ｜ News</title>" yields
                    // "Final".
                    Regex("<title>(.+?)</title>")
                        .find(html)
                        ?.groups
                        ?.get(1)
                        ?.value
                        ?.split("｜")
                        ?.get(0)
                        ?.trim()
                }
            }.getOrNull().orEmpty()
        }

        _state.update {
            State.Valid(
                videoId = videoInfo.id,
                videoTitle = title,
            )
        }
    }

    fun findVideo(gameInfo: VodInfo.GameInfo): Job = viewModelScope.launch {
        suspendRunCatching {
            withContext(Dispatchers.Default) {
                // This when is exhaustive, so adding a VodInfo.Type forces a mapping here.
                val listType = when (gameInfo.type) {
                    VodInfo.Type.Inning -> NationalVideoListType.Inning
                    VodInfo.Type.Highlight -> NationalVideoListType.Highlight
                    VodInfo.Type.NoCut -> NationalVideoListType.NoCut
                }
                repo.getDayGameVideo(
                    dayId = gameInfo.dayId.value,
                    index = gameInfo.index.value,
                    type = listType,
                )
            }
        }.onSuccess { result ->
            result?.let { info ->
                _state.update {
                    State.Valid(
                        videoId = info.videoId.value,
                        videoTitle = info.title,
                    )
                }
            } ?: run {
                // A null result from the repository is treated as a missing video.
                setError(gameInfo)
            }
        }.onFailure { e ->
            Timber.w(e)
            setError(gameInfo)
        }
    }

    fun notifyError() {
        _state.update { State.Error("動画が見つかりませんでした") }
    }

    /**
     * The message puts the dayId and index values in front of the not-found text, so the user can
     * see which game failed.
     */
    private fun setError(gameInfo: VodInfo.GameInfo) {
        _state.update {
            State.Error("${gameInfo.dayId} ${gameInfo.index} 動画が見つかりませんでした")
        }
    }

    sealed interface State {
        object Empty : State

        data class Error(
            val message: String
        ) : State

        data class Valid(
            val videoId: String,
            val videoTitle: String,
        ) : State
    }
}
