/*
 * Keeps a fixed pool of video players and binds it to the recommended stream list for the current
 * environment. Each new, distinct, non-null value passed to setEnvironment restarts the use-case
 * observer. The observer maps every emitted list onto the pool and stores the result in
 * _playerList, which state exposes as MultiStreamView.State. After each emission, players at the
 * end of the pool beyond the list size are paused, and onCleared releases the whole pool.
 * tapVideoStream reads the same environment to build an analytics event.
 */
package jp.co.vk.ui.multi_view

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.multi_view.item.PlayerItem
import jp.co.vk.ui.multi_view.item.VideoStreamItem
import jp.co.vk.ui.multi_view.item.mapPlayer
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.usecase.video_stream.ObserveMostRecommendedVideoStreamListUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
@Suppress("TooManyFunctions")
class MultiStreamViewViewModel @Inject constructor(
  @ApplicationContext context: Context,
  private val analytics: VkAnalyticsSender,
  private val observeMostRecommendedVideoStreamList: ObserveMostRecommendedVideoStreamListUseCase
) : ViewModel() {

  private companion object {
    @Deprecated("")
    const val maxStreamCount = 4
  }

  /**
   * Holds at most one running collection, which is cancelled and replaced for each new
   * environment.
   */
  private var observeMostRecommendedVideoStreamListJob: Job? = null

  /**
   * Created once in init and released in onCleared; its size minus the stream count decides how
   * many players get paused.
   */
  private val _playerImplList = MutableStateFlow(emptyList<Player>())

  private val _environment = MutableStateFlow<MultiStreamViewEnvironment?>(null)

  private val _playerList = MutableStateFlow<List<PlayerItem>>(emptyList())

  val state: StateFlow<MultiStreamView.State> = _playerList
    .map { playerList ->
      MultiStreamView.State(
        playerList = playerList
      )
    }.stateIn(
      scope = viewModelScope,
      started = WhileSubscribedOrRetained,
      initialValue = MultiStreamView.State()
    )

  init {
    _playerImplList.update {
      // Four players, the same count that is requested from the use case.
      List(maxStreamCount) {
        SimpleExoPlayer.Builder(context).build()
      }
    }
    // Null is skipped and equal environments are dropped, so setting the same value twice does not
    // restart the observer.
    _environment.filterNotNull()
      .distinctUntilChanged()
      .onEach {
        launchStreamVideoObserver(it)
      }
      .launchIn(viewModelScope)
  }

  override fun onCleared() {
    // Cancelling first stops emissions from reaching players that are about to be released.
    observeMostRecommendedVideoStreamListJob?.cancel()
    observeMostRecommendedVideoStreamListJob = null

    _playerImplList.value.forEach {
      it.release()
    }
    _playerImplList.update {
      emptyList()
    }
  }

  fun setEnvironment(e: MultiStreamViewEnvironment) {
    _environment.update {
      e
    }
  }

  fun tapVideoStream(
    e: VideoStreamItem
  ) {
    // Nothing is sent until an environment is set or when its screen has no analytics mapping;
    // that return exits the whole method.
    _environment.value?.let { environment ->
      analytics.sendEvent(
        VkAnalyticsEvent.TapMultiview(
          getScreen(environment.screen) ?: return,
          environment.currentPlayingVideo.id,
          environment.currentPlayingVideo.title,
          environment.currentPlayingVideo.subTitle,
          e.liveId.value,
          e.title,
          e.caption
        )
      )
    }
  }

  private fun launchStreamVideoObserver(
    env: MultiStreamViewEnvironment
  ): Unit = with(viewModelScope) {
    // Cancelling first ensures that only the newest environment's stream list writes to
    // _playerList.
    observeMostRecommendedVideoStreamListJob?.cancel()
    observeMostRecommendedVideoStreamListJob = launch {
      // Errors are logged and end the collection; a null emission keeps the previous list but
      // still re-runs the pausing step.
      observeMostRecommendedVideoStreamList.invoke(
        maxStreamCount,
        env.currentPlayingVideo.localId,
        env.currentPlayingVideo.currentPlayingLiveGameId?.value
      )
        .catch { Timber.w(it) }
        .collect { streamList ->
          if (streamList != null) {
            _playerList.update {
              streamList.mapPlayer(_playerImplList.value)
            }
          }
          stopUnusedPlayer()
        }
    }
  }

  /**
   * Any screen other than these four yields null, which suppresses the tap event.
   */
  @Suppress("MagicNumber")
  private fun getScreen(screen: VkScreen): Param.Screen? =
    when (screen) {
      VkScreen.Archive -> Param.Screen.Archive
      VkScreen.Live, VkScreen.ExtraLive -> Param.Screen.Live
      VkScreen.Vod -> Param.Screen.Vod
      else -> null
    }

  // Pauses the players at the end of the pool that have no stream bound to them.
  private fun stopUnusedPlayer() {
    val unusedPlayerAmount =
      _playerImplList.value.size - _playerList.value.size
    // Example: 4 players and 2 items give 2, so reversed indices 0 and 1, the last two pool
    // players, are paused; more items than players gives a negative amount and pauses none.
    _playerImplList.value.reversed().forEachIndexed { index, player ->
      if (unusedPlayerAmount > index) {
        player.pause()
      }
    }
  }
}
