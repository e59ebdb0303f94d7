/*
 * Holds the state for a video zapping screen: it downloads a playlist pickup, keeps the playlists
 * in memory and exposes single videos and BGM flags by index. fetchAllPlaylistItems drives the
 * main path: it shows loading, fetches and shuffles playlists into allPlaylists, and compares the
 * server's last-updated time with the one saved in preferences. It then either resets the saved
 * position or restores it from selectedRecommendedId or the saved IDs, publishes the list and
 * hides loading. getItem and hasBgm see nothing until that call has published a list. Screen
 * events go through a shared flow, item events through a channel, and login state is mirrored from
 * LoginStateUseCase.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.feature.common_di.AppDiContainer
import jp.co.garriren.fenberex.core.ui.CoreUiPreferences
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.video.Video
import jp.co.garriren.fenberex.legacy.data.video.VideoPlaylist
import jp.co.garriren.fenberex.legacy.preferences.Key
import jp.co.garriren.fenberex.usecase.analytics.home.HomeAnalytics
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewLogger
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewTracker
import jp.co.garriren.fenberex.usecase.analytics.tatefull.TatefullAnalytics
import jp.co.garriren.fenberex.usecase.auth.LoginStateUseCase
import jp.co.garriren.fenberex.usecase.auth.LogoutUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import org.threeten.bp.ZonedDateTime
import timber.log.Timber
import kotlin.coroutines.suspendCoroutine

class ZappingVideoViewModel(
    application: Application,
    private val logoutUseCase: LogoutUseCase,
    loginStateUseCase: LoginStateUseCase,
    private val screenViewTracker: ScreenViewTracker,
    private val screenViewLogger: ScreenViewLogger,
) : AndroidViewModel(application) {
    /**
     * Analytics objects come from AppDiContainer rather than the constructor; 45 casts the lazy
     * value's result and throws if it is another type.
     */
    private val homeAnalytics: HomeAnalytics = AppDiContainer.analyticsEntryPoint(application).homeAnalytics()
    private val tatefullAnalytics: TatefullAnalytics =
        AppDiContainer.analyticsEntryPoint(application).tatefullAnalytics.value as TatefullAnalytics

    /**
     * Property initializers and init blocks run top to bottom, so this runs after both analytics
     * lookups above.
     */
    init {
        AppDiContainer.appEntryPoint(application)
    }

    /**
     * Raw result of the last successful fetch; it keeps its previous value when a fetch fails.
     */
    private val allPlaylists = MutableStateFlow(emptyList<VideoPlaylist>())

    /**
     * Copy of allPlaylists published at the end of fetchAllPlaylistItems; getItem and hasBgm read
     * only this.
     */
    private val _allItems = MutableStateFlow(listOf<VideoPlaylist>())
    private val allItems: StateFlow<List<VideoPlaylist>> = _allItems

    /**
     * Current playlist and video indexes, replaced on every fetchAllPlaylistItems call.
     */
    private val _selection = MutableStateFlow(PlaylistPosition())
    private val selection: StateFlow<PlaylistPosition> = _selection

    private val _event = MutableSharedFlow<ViewModelEvent>()
    val event: SharedFlow<ViewModelEvent> get() = _event

    private val _screenEvent = MutableSharedFlow<ViewModelEvent>()
    val screenEvent: SharedFlow<ViewModelEvent> = _screenEvent.asSharedFlow()

    private val _itemEvent = Channel<ViewModelItemEvent>()
    val itemEvent: Flow<ViewModelItemEvent> = _itemEvent.receiveAsFlow()

    /**
     * Read only while restoring the position; when it has a playlistId it takes priority over the
     * IDs saved in preferences.
     */
    var selectedRecommendedId: RecommendedId? = null
    var playbackState: PlaybackState = PlaybackState()
    var started: Boolean = false

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> get() = _loading

    /**
     * Starts as logged out until the first status from the use case arrives.
     */
    private val _isLoginFlow = MutableStateFlow(State())
    val isLoginFlow: StateFlow<State> = _isLoginFlow.asStateFlow()

    data class State(val isLogin: Boolean = false)

    init {
        loginStateUseCase.login()
            .onEach { status ->
                _isLoginFlow.update { it.copy(isLogin = status.isLogin) }
            }
            .launchIn(viewModelScope)
    }

    /**
     * プレイリストを取得
     * 1. allPlaylistsの取得
     * 2. 取得したplaylistsをallPlaylistsに設定
     * 3. 更新日時が初回または新しければ保存し、positionを初期化
     * 4. それ以外は選択中または保存済みのIDからposition算出
     */
    suspend fun fetchAllPlaylistItems() {
        // Start time for the minimum loading duration enforced at the end.
        val start = System.currentTimeMillis()
        postEvent(ViewModelEvent.ShowLoading(
            playbackState.isPlaying,
            playbackState.thumbnailUrl
        ))
        val lastUpdated = fetchPlaylistItems()
        // Copies the fetched playlists into a fresh ArrayList, which is later published as
        // _allItems.
        val list = arrayListOf<VideoPlaylist>().also { list ->
            list.addAll(allPlaylists.value)
        }
        var updated = false
        // An empty string means the fetch failed or returned an error, so updated stays false and
        // the old position is restored.
        if (lastUpdated.isNotEmpty()) {
            CoreUiPreferences.getAppPreferences(getApplication()).apply {
                val pLastString =
                    mainPreferences.sharedPreferences.getString(Key.Main.LAST_PLAYLIST_UPDATED_DATE_TIME_STRING.name, "")
                        ?: ""
                if (pLastString.isEmpty()) {
                    Timber.a("プレイリスト更新: 初回")
                    saveLastPlaylistUpdatedDateTime(lastUpdated)
                    updated = true
                } else {
                    // A stored or fetched value that ZonedDateTime cannot parse is logged and
                    // treated as not updated.
                    try {
                        val pLastUpdated = ZonedDateTime.parse(pLastString)
                        val lastUpdatedDateTime = ZonedDateTime.parse(lastUpdated)
                        if (pLastUpdated != null && lastUpdatedDateTime != null) {
                            val nLastUpdated = pLastUpdated.toEpochSecond()
                            val nFetchLastUpdated = lastUpdatedDateTime.toEpochSecond()
                            // Counts as newer when the seconds are later, or equal with larger
                            // nanos; e.g. equal epoch seconds with nanos 0 stored and 500 fetched
                            // saves the new time.
                            if (nLastUpdated < nFetchLastUpdated || nLastUpdated == nFetchLastUpdated && pLastUpdated.nano < lastUpdatedDateTime.nano) {
                                Timber.a("プレイリスト更新: 日付更新")
                                saveLastPlaylistUpdatedDateTime(lastUpdated)
                                updated = true
                            }
                        }
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
            }
        } else {
            Timber.h("lastPlaylistUpdatedDateTimeが空")
        }
        // New playlists make the saved IDs stale, so both saved IDs are set to 0 and the selection
        // goes back to the default.
        if (updated) {
            CoreUiPreferences.getAppPreferences(getApplication()).mainPreferences.apply {
                sharedPreferences.edit().putInt(Key.Main.PLAYLIST_ID_INT.name, 0)
                    .apply()
                sharedPreferences.edit().putInt(Key.Main.VIDEO_ID_INT.name, 0)
                    .apply()
            }
            _selection.value = PlaylistPosition()
        } else {
            val recommendedId = selectedRecommendedId
            val playlistId = recommendedId?.playlistId
            val videoId = recommendedId?.videoId
            // E.g. playlist ids [5, 7] and recommended playlist 7 with video 3 at index 2 give
            // PlaylistPosition(1, 2).
            val position = if (playlistId != null) {
                findPlaylistPosition(
                    list,
                    playlistId,
                    videoId,
                ) { playlist, video ->
                    PlaylistPosition(list.indexOf(playlist), playlist.videos?.indexOf(video) ?: 0)
                }
            } else {
                // Falls back to the IDs saved in preferences, read as 0 when absent.
                CoreUiPreferences.getAppPreferences(getApplication()).mainPreferences.sharedPreferences.let { preferences ->
                    findPlaylistPosition(
                        list,
                        preferences.getInt(Key.Main.PLAYLIST_ID_INT.name, 0),
                        preferences.getInt(Key.Main.VIDEO_ID_INT.name, 0),
                    ) { playlist, video ->
                        PlaylistPosition(list.indexOf(playlist), playlist.videos?.indexOf(video) ?: 0)
                    }
                }
            }
            _selection.value = position
        }
        _allItems.value = list
        val diff = System.currentTimeMillis() - start
        Timber.a("diff: $diff")
        // Keeps the loading state on screen about 2 seconds: a 500 ms fetch waits another 1500 ms
        // before HideLoading.
        if (diff < 2000) {
            delay(2000 - diff)
        }
        postEvent(ViewModelEvent.HideLoading())
    }

    // プレイリストIDが一致するものを探し、動画IDも一致すれば onFound の結果を返す
    private fun findPlaylistPosition(
        list: ArrayList<VideoPlaylist>,
        playlistId: Int,
        videoId: Int?,
        onFound: (VideoPlaylist, Video) -> PlaylistPosition,
    ): PlaylistPosition {
        // If the playlist ID is missing, returns the default position; if only the video is
        // missing, the position uses the playlist index alone.
        val playlist = list.firstOrNull { it.id == playlistId } ?: return PlaylistPosition()
        if (videoId != null) {
            val video = playlist.videos?.firstOrNull { it.id == videoId }
            if (video != null) {
                return onFound(playlist, video)
            }
        }
        return PlaylistPosition(list.indexOf(playlist))
    }

    private suspend fun fetchPlaylistItems(): String {
        // A thrown failure posts NetworkError and turns into null, which falls through to return
        // an empty string.
        return suspendRunCatching { fetchPlaylistPickup() }
            .onFailure {
                postEvent(ViewModelEvent.NetworkError)
            }.getOrNull()
            .let { response ->
                when (response) {
                    is PlaylistFetchResult.Success -> {
                        Timber.a("success: fetchPlaylistItems")
                        val videoPlaylistPickup = response.pickup
                        val videoPlaylist = videoPlaylistPickup.videoPlaylist ?: emptyList()
                        (0..videoPlaylist.size - 1).forEach { i ->
                            if (i != 0) { // 先頭以外はシャッフル
                                val items = videoPlaylist[i].videos?.shuffled()
                                videoPlaylist[i].videos = items
                            }
                        }
                        allPlaylists.value = videoPlaylist
                        return videoPlaylistPickup.lastUpdated
                    }

                    is PlaylistFetchResult.Failure -> {
                        // An error response posts ApiError, leaves allPlaylists unchanged and also
                        // returns an empty string.
                        postEvent(ViewModelEvent.ApiError(
                            response.error
                        ))
                    }

                    null -> {}
                }
                return ""
            }
    }

    private suspend fun fetchPlaylistPickup(): PlaylistFetchResult {
        // Creates the shared client lazily on first use.
        if (Client.instance == null) {
            Client.instance = Client("https://media.example")
        }
        val call = Client.instance.api.getVideoPlaylistPickup(2)
        // The coroutine stays suspended until VideoPlaylistPickupCallback resumes the continuation
        // with a result.
        return suspendCoroutine { continuation ->
            call.enqueue(VideoPlaylistPickupCallback(continuation))
        }
    }

    fun getItem(playlistIndex: Int, videoIndex: Int): Video? {
        // Returns null when the playlist index is out of range or the playlist has no videos.
        return allItems.value.getOrNull(playlistIndex)?.videos?.get(videoIndex)
    }

    /**
     * True only when the index is in range and that playlist has a non-empty bgmUrl.
     */
    fun hasBgm(index: Int): Boolean {
        return allItems.value.let { items ->
            return index in items.indices && items[index].bgmUrl.isNotEmpty()
        }
    }

    fun postEvent(event: ViewModelEvent) {
        // MutableSharedFlow() has no replay or buffer, so an event posted while nothing collects
        // event is dropped, and emit waits for the collectors that are active.
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    fun postItemEvent(event: ViewModelItemEvent) {
        viewModelScope.launch {
            // Channel() is a rendezvous channel, so send suspends until a collector receives
            // the event.
            _itemEvent.send(event)
        }
    }

    fun logout() {
        // Runs in viewModelScope, so the logout is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            logoutUseCase.logout()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the channel ends flows collecting itemEvent and discards events not yet
        // received.
        _itemEvent.cancel()
    }
}
