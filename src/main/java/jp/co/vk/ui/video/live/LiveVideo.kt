/*
 * Declares the contract between the live video screen and its state holder: the screen sends user
 * actions through event, reads a StateFlow of LiveVideoScreenState to render, and collects effect
 * for navigation to VOD, archive or another live video.
 */
package jp.co.vk.ui.video.live

import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.live.state.LiveVideoScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface LiveVideo {

  /**
   * Being a StateFlow, it always holds a current value, so a new collector renders the latest
   * state at once.
   */
  val uiState: StateFlow<LiveVideoScreenState>

  /**
   * A plain Flow, so navigation requests are delivered as they are emitted instead of being held
   * as state.
   */
  val effect: Flow<Effect>

  fun event(event: Event)

  interface Event {
    data class SetVideoAdPlaying(val isPlaying: Boolean) : Event
    object OpenFollowSchool : Event
    object CloseFollowSchool : Event
    data class TapFollowSchool(val id: VkSchoolId) : Event
    data class SetGameId(val gameId: VkGameId) : Event
    object ToggleBookmark : Event
    object CloseNextRelatedVideo : Event
    object ToNextRelatedVideo : Event
    data class SetScreenShow(val isShowing: Boolean) : Event
    data class CompletePlayVideo(val videoId: String?) : Event
    data class StartPlayVideo(val videoId: String?) : Event
    data class ShareCompleted(val snsPlatform: String) : Event
    object TapOpenComment : Event
    object TapShare : Event
    data class ToVod(val videoId: VkVideoId) : Event
    data class ToArchive(val info: ArchiveVideoInfo) : Event
    data class ToLive(val info: LiveVideoInfo) : Event
    // Carries the requested mode, unlike ToggleBookmark, which has no payload.
    data class TapFullscreenButton(val nextIsFullscreen: Boolean) : Event
    object Reload : Event
  }

  interface Effect {
    /**
     * Holds a plain String id, while Event.ToVod carries a VkVideoId.
     */
    data class ToVod(val videoId: String) : Effect
    data class ToArchive(val info: ArchiveVideoInfo) : Effect
    data class ToLive(val info: LiveVideoInfo) : Effect
  }
}
