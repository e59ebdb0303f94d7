/*
 * Wraps an STRPlayBackController to play one CSAI stream, live or VOD, and turns its callbacks
 * into controller-view updates, beacon sends and events for the VideoEventListener. Construction
 * creates the player and the VOD, live and ad controller views. setMediaParams hands media and ad
 * parameters to the controller and builds the PlayerBeacon, and prepare then attaches the listener
 * and starts loading. User actions arrive through notifyControllerEvent and the public play, pause
 * and seek methods. Shared flags (isStartBeaconSend, isContentEnded, isPostrollEndHandled,
 * isQualityChanging, isSendSeekBeaconEnabled) carry state between these entry points and the
 * listener so that beacons and post-roll handling fire once and in order.
 */
package jp.callevex.abc.mediaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.model.STRAd
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup
import jp.melrovio.streaksplayer.model.STRTracks
import jp.melrovio.streaksplayer.player.AdParams
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import jp.callevex.abc.mediaplayer.beacon.PlayerBeacon
import jp.callevex.abc.mediaplayer.data.entities.BeaconEntity
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.data.types.ErrorCode
import jp.callevex.abc.mediaplayer.data.types.Forward
import jp.callevex.abc.mediaplayer.data.types.FullScreen
import jp.callevex.abc.mediaplayer.data.types.HideController
import jp.callevex.abc.mediaplayer.data.types.Mute
import jp.callevex.abc.mediaplayer.data.types.Pause
import jp.callevex.abc.mediaplayer.data.types.Play
import jp.callevex.abc.mediaplayer.data.types.PlaybackRate
import jp.callevex.abc.mediaplayer.data.types.PlayerControllerEvent
import jp.callevex.abc.mediaplayer.data.types.PlayerLifecycleEvent
import jp.callevex.abc.mediaplayer.data.types.PlayerType
import jp.callevex.abc.mediaplayer.data.types.Quality
import jp.callevex.abc.mediaplayer.data.types.Replay
import jp.callevex.abc.mediaplayer.data.types.Rewind
import jp.callevex.abc.mediaplayer.data.types.STRPVideoPlayerEvent
import jp.callevex.abc.mediaplayer.data.types.SeekTo
import jp.callevex.abc.mediaplayer.data.types.Seeking
import jp.callevex.abc.mediaplayer.data.types.ShowController
import jp.callevex.abc.mediaplayer.data.types.Subtitle
import jp.callevex.abc.mediaplayer.listener.PlayerEventListener
import jp.callevex.abc.mediaplayer.listener.VideoEventListener
import jp.callevex.abc.mediaplayer.playercontroller.AdControllerView
import jp.callevex.abc.mediaplayer.playercontroller.LiveVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.VodVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abc.mediaplayer.settings.VideoQualityRendition
import jp.callevex.abc.mediaplayer.utils.DeviceInfoUtil
import kotlin.math.floor
import timber.log.Timber

class CSAIMediaPlayer(
    val context: Context,
    private val videoPlayerParams: MediaPlayerParams,
    private val surfaceView: SurfaceView,
    private val playerEventListener: PlayerEventListener,
    private val videoEventListener: VideoEventListener,
    private val isLive: Boolean,
) : MediaPlayer.IAdMediaPlayer, Serializable, BasePlayerControllerView.PlayerControllerEventListener {
    /**
     * Built once per instance; createPlayer in init binds it to the given SurfaceView, and release
     * tears it down for good.
     */
    private val playbackController: STRPlayBackController =
        STRPlayBackController.Builder(context).build()
    /**
     * Starts as the constructor parameters and is replaced on each setMediaParams; every beacon
     * send reads this copy.
     */
    private var currentMediaPlayerParams = videoPlayerParams

    /**
     * Set by setPlaybackQuality and cleared by the next PLAY lifecycle event, so that the PLAY
     * caused by a rendition switch sends no "play" beacon.
     */
    private var isQualityChanging: Boolean = false
    /**
     * Becomes true on the first PLAY event or an auto-play first frame; "pause" beacons on PAUSE
     * and END are sent only after that.
     */
    private var isStartBeaconSend: Boolean = false

    private var vodPlayerControllerView: VodVideoControllerView? = null
    private var livePlayerControllerView: LiveVideoControllerView? = null
    private var adPlayerControllerView: AdControllerView? = null

    var playbackDisposable: Disposable? = null
    private var playerBeacon: PlayerBeacon? = null
    private val playerListener: STRPlayerListener

    /**
     * Forward and rewind set this instead of sending "seek" at once; the next PLAY event sends the
     * beacon and clears it.
     */
    private var isSendSeekBeaconEnabled = false

    private var strMedia: STRMedia? = null
    private var isContentEnded: Boolean = false
    private var isPostrollEndHandled: Boolean = false  // VOD動画終了後のPostroll処理完了フラグ
    private var isPaused: Boolean = false  // Live動画の一時停止状態を追跡
    private var isPlayingAd: Boolean = false  // 広告再生中フラグ
    private var adProgressDisposable: Disposable? = null  // 広告プログレス用Disposable

    companion object {
        /**
         * Skip sizes for forward and rewind, in milliseconds.
         */
        private const val LONG_FORWARD_MSEC = 30_000
        private const val LONG_REWIND_MSEC = 30_000

        /**
         * Tick period for both the content progress poll and the ad countdown poll.
         */
        private const val POLLING_PROGRESS_INTERVAL_MSEC = 1000L

        /**
         * After a post-roll ends, the player is parked this far before the end, so it stays on the
         * last frame instead of reaching the end state again.
         */
        private const val END_POSITION_OFFSET_MS = 1L

        /**
         * Delay before that parking seek, so it runs after the ad-mode change has been handled.
         */
        private const val POST_AD_SEEK_DELAY_MS = 50L
    }

    /**
     * Creates the player, then the controller views, then applies the initial mute, because
     * initMuted pushes the state into views that must already exist. The listener built here is
     * only attached in prepare.
     */
    init {
        playbackController.createPlayer(
            PlayerParams()
                .surfaceView(surfaceView)
                .handleAudioFocus(false)
        )
        createController()
        initMuted(videoPlayerParams.muted)
        // プレイヤーのイベントリスナーを作成
        playerListener = object : STRPlayerListener {
                // Any playback error reaches the caller as the single code VIDEO_PLAYER_ERROR; the
                // exception itself is only logged.
                override fun onPlayerError(error: PlaybackException) {
                    Timber.d("onPlayerError", error)
                    videoEventListener.onError(ErrorCode.VIDEO_PLAYER_ERROR)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    Timber.d("onPlaybackStateChanged state:$playbackState")
                    // READY (re)starts the progress poll and re-enables VOD controller touch,
                    // which createController disabled until content can be driven.
                    if (playbackState == Player.STATE_READY) {
                        startUpdateProgress()
                        vodPlayerControllerView?.setDisableControllerTouchLayout(false)
                    }
                    videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnPlaybackStateChanged(playbackState))
                }

                override fun onPlayWhenReadyChanged(
                    playWhenReady: Boolean,
                    reason: Int
                ) {
                    Timber.d("onPlayWhenReadyChanged playWhenReady:$playWhenReady")
                    videoEventListener.onVideoEvent(
                        STRPVideoPlayerEvent.OnPlayWhenReadyChanged(playWhenReady, reason)
                    )
                }

                override fun onRenderedFirstFrame() {
                    Timber.d("onRenderedFirstFrame")
                    videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnRenderedFirstFrame)
                }

                override fun onAdModeChanged(
                    isAdMode: Boolean,
                    adGroupIndex: Int,
                    adIndexInAdGroup: Int
                ) {
                    Timber.d("onAdModeChanged: isAd=$isAdMode, isContentEnded=$isContentEnded, isPostrollEndHandled=$isPostrollEndHandled")

                    // Runs once per content end: after END has set isContentEnded, the first exit
                    // from ad mode (the post-roll finishing) seeks near the end and switches the
                    // VOD controller to replay. The flag stops a second run when both the player
                    // and the COMPLETED branch below report the exit.
                    if (!isAdMode && isContentEnded && !isPostrollEndHandled) {
                        isPostrollEndHandled = true
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Example: a 600000 ms duration seeks to 599999. A duration of 0 or
                            // less skips the seek, but replay is still enabled.
                            val duration = playbackController.msDuration
                            if (duration > 0) {
                                playbackController.seekTo(duration - END_POSITION_OFFSET_MS)
                            }
                            vodPlayerControllerView?.let {
                                it.setReplayEnabled(true)
                                it.changeIcon()
                            }
                        }, POST_AD_SEEK_DELAY_MS)
                    }

                    videoEventListener.onAdEvent(
                        STRPVideoPlayerEvent.OnAdModeChanged(isAdMode, adGroupIndex, adIndexInAdGroup)
                    )
                }

                override fun onAdEvent(csaiAd: STRAd?) {
                    // Every ad event type except AD_PROGRESS is logged.
                    if (csaiAd?.eventType != STRAd.STRAdEventType.AD_PROGRESS) {
                        Timber.d("onAdEvent: $csaiAd")
                    }

                    when (csaiAd?.eventType) {
                        STRAd.STRAdEventType.LOADED -> {
                            // Pod info gives the counter shown on the ad controller, such as ad 1
                            // of 3.
                            csaiAd?.adPodInfo?.let { adPodInfo ->
                                adPlayerControllerView?.setAdCounter(
                                    adPodInfo.totalAds,
                                    adPodInfo.adPosition
                                )
                            }
                        }
                        STRAd.STRAdEventType.STARTED -> {
                            // Checked by play so a live stream is not reloaded while an ad is
                            // running.
                            isPlayingAd = true

                            // 広告時間を取得してAdControllerViewに設定
                            csaiAd?.let { ad ->
                                startAdProgress(ad)
                            }
                        }
                        STRAd.STRAdEventType.COMPLETED -> {
                            isPlayingAd = false
                            stopAdProgress()
                            adPlayerControllerView?.resetAdCounter()

                            // Postroll広告が完了したら、広告表示モードを解除して通常のコントローラーに戻す
                            if (isContentEnded && csaiAd != null) {
                                val adPodInfo = csaiAd.adPodInfo
                                // 動画終了後の広告完了で判定
                                if (adPodInfo != null && adPodInfo.adPosition >= adPodInfo.totalAds) {
                                    // 現在の広告グループの最後の広告が終了
                                    onAdModeChanged(false, -1, -1)
                                }
                            }
                        }
                        STRAd.STRAdEventType.SKIPPED -> {
                            isPlayingAd = false
                            stopAdProgress()
                        }
                        else -> {}
                    }

                    // Every ad event is forwarded, including null ones and types with no branch
                    // above.
                    videoEventListener.onAdEvent(
                        STRPVideoPlayerEvent.OnAdEvent(csaiAd)
                    )
                }

                override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) {
                    Timber.d("onReceiveLifecycleEvent: $lifecycleEvent")
                    when (lifecycleEvent) {
                        LifecycleEvent.TIMELINE_UPDATE -> {
                            val duration = playbackController.msDuration
                            // The VOD seek bar takes the duration as an Int of milliseconds.
                            vodPlayerControllerView?.setDuration(duration.toInt())
                        }
                        LifecycleEvent.PLAY -> {
                            // PLAY sends "play" unless a quality switch caused it, then clears the
                            // content-end and post-roll flags, so a replay can run the post-roll
                            // handling again.
                            if (!isQualityChanging) {
                                playerBeacon?.sendEventBeacon(
                                    "play",
                                    strMedia,
                                    currentMediaPlayerParams
                                )
                            }
                            isQualityChanging = false
                            playerBeacon?.setPlayingBeaconDisabled(false)
                            isStartBeaconSend = true
                            isContentEnded = false
                            isPostrollEndHandled = false  // リプレイ時にフラグをリセット
                            vodPlayerControllerView?.apply {
                                setReplayEnabled(false)
                                changeIcon()
                                changeMuteButtonLayout()
                                updateRotateButtonIcon()
                            }
                            // Sends the "seek" beacon held back by forward or rewind once playback
                            // has resumed.
                            if (isSendSeekBeaconEnabled) {
                                playerBeacon?.sendEventBeacon(
                                    "seek",
                                    strMedia,
                                    currentMediaPlayerParams
                                )
                                isSendSeekBeaconEnabled = false
                            }
                        }

                        LifecycleEvent.PAUSE -> {
                            playerBeacon?.setPlayingBeaconDisabled(true)
                            // Playing beacons are turned off even when no "pause" is sent because
                            // playback never started.
                            if (isStartBeaconSend) {
                                playerBeacon?.sendEventBeacon(
                                    "pause",
                                    strMedia,
                                    currentMediaPlayerParams
                                )
                            }
                        }

                        // Closes the session with "pause" (if playback had started) then "fin",
                        // and marks content ended so the post-roll exit handler can fire.
                        LifecycleEvent.END -> {
                            if (isStartBeaconSend) {
                                playerBeacon?.sendEventBeacon(
                                    "pause",
                                    strMedia,
                                    currentMediaPlayerParams
                                )
                            }
                            playerBeacon?.sendEventBeacon(
                                "fin",
                                strMedia,
                                currentMediaPlayerParams
                            )
                            isContentEnded = true
                            vodPlayerControllerView?.apply {
                                setReplayEnabled(true)
                                changeIcon()
                            }
                            playerBeacon?.setPlayingBeaconDisabled(true)
                        }

                        else -> {

                        }
                    }

                    // Every lifecycle event is forwarded after being mapped with lookupCSAI,
                    // including those with no branch above.
                    val playerLifecycle =
                        PlayerLifecycleEvent.lookupCSAI(lifecycleEvent)
                    // ライフサイクルイベントをSTRPVideoPlayerEvent.OnReceiveLifecycleEventとして通知する
                    videoEventListener.onVideoEvent(
                        STRPVideoPlayerEvent.OnReceiveLifecycleEvent(playerLifecycle)
                    )
                }
            }
    }

    /**
     * All three views are made whatever isLive is. Touch on the VOD view stays off until the first
     * READY state.
     */
    private fun createController() {
        vodPlayerControllerView =
            VodVideoControllerView(context, this).apply {
                initialize()
                setDisableControllerTouchLayout(true)
            }
        livePlayerControllerView =
            LiveVideoControllerView(context, this).apply { initialize() }
        adPlayerControllerView =
            AdControllerView(context, this).apply { initialize() }
        Timber.i("###ABCMediaPlayerModule### createController vodPlayerControllerView: $vodPlayerControllerView")
        Timber.i("###ABCMediaPlayerModule### createController livePlayerControllerView: $livePlayerControllerView")
        Timber.i("###ABCMediaPlayerModule### createController adPlayerControllerView: $adPlayerControllerView")
    }

    /**
     * Builds a new PlayerBeacon per setMediaParams. When angleChangeCount is 0 the device UUID (or
     * an empty string if it has none) is written to the static BeaconEntity.uUID, which all beacon
     * entities share; for later angle changes the previous value is kept.
     */
    private fun initPlayerBeacon(mediaPlayerParams: MediaPlayerParams) {
        val beaconEntity = BeaconEntity().apply {
            channelChangeCount = mediaPlayerParams.angleChangeCount
            if (channelChangeCount == 0) {
                BeaconEntity.uUID = DeviceInfoUtil.instance.uuid ?: ""
            }
            refId = mediaPlayerParams.videoMediaInfo.mediaId
            relatedVideoPlay = mediaPlayerParams.relatedVideoPlay
        }
        val playerType =
            if (isLive) PlayerType.LIVE_CSAI else PlayerType.VOD_CSAI
        playerBeacon = PlayerBeacon().apply {
            init(context, playerType)
            setBeaconEntity(beaconEntity)
        }
    }

    /**
     * Only the heartbeat is stopped; the beacon object stays referenced.
     */
    private fun releasePlayerBeacon() {
        playerBeacon?.stopHeartbeatBeacon()
    }

    /**
     * The ad poll is stopped and the listener removed before the controller is released, so no
     * callback reaches views or beacons during teardown.
     */
    override fun release() {
        stopAdProgress()
        playbackController.removePlayerListener(playerListener)
        playbackController.release()
        releasePlayerBeacon()
        stopUpdateProgress()
        strMedia = null
    }

    /**
     * The player beacon is rebuilt here, so beacon calls made before the first setMediaParams find
     * a null beacon and do nothing.
     */
    override fun setMediaParams(
        media: STRMedia,
        adParams: AdParams,
        mediaPlayerParams: MediaPlayerParams
    ) {
        playbackController.setMedia(media)
        playbackController.setAdParams(adParams)
        currentMediaPlayerParams = mediaPlayerParams
        initPlayerBeacon(mediaPlayerParams)
        strMedia = media
    }

    /**
     * The listener is added here rather than in init, so no player callbacks arrive before
     * prepare.
     */
    override fun prepare() {
        playbackController.addPlayerListener(playerListener)
        playbackController.prepare()
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.addListener()  playerListener: $playerListener")
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.prepare()  playbackController: $playbackController")
    }

    override fun clearVideo() {
        // CSAIMediaPlayerでは使用しない
    }

    /**
     * An angle change skips the start beacon but still restarts the heartbeat. With autoPlay on
     * and no PLAY seen yet, "play" is sent between "start" and "playing", and isStartBeaconSend is
     * then set so later pauses send "pause".
     */
    override fun firstFramePlayed(isChangeAngle: Boolean) {
        if (!isChangeAngle) {
            playerBeacon?.sendStartBeacon(
                false,
                strMedia,
                currentMediaPlayerParams
            )
        }
        playerBeacon?.startHeartbeatBeacon(false, strMedia, currentMediaPlayerParams)
        val events = if (currentMediaPlayerParams.autoPlay && !isStartBeaconSend) {
            listOf(
                "start",
                "play",
                "playing"
            )
        } else {
            listOf(
                "start",
                "playing"
            )
        }
        events.forEach {
            playerBeacon?.sendEventBeacon(
                it,
                strMedia,
                currentMediaPlayerParams
            )
        }
        if (currentMediaPlayerParams.autoPlay && !isStartBeaconSend) {
            isStartBeaconSend = true
        }
    }

    override fun getPlayerControllerView(): BasePlayerControllerView? {
        // Chosen by the constructor's isLive flag.
        return if (isLive) livePlayerControllerView else vodPlayerControllerView
    }

    override fun getAdControllerView(): BasePlayerControllerView? {
        return adPlayerControllerView
    }

    /**
     * Handles each controller event: some call the playback controller, some send beacons and some
     * only forward to a listener.
     */
    override fun notifyControllerEvent(event: PlayerControllerEvent) {
        Timber.d("###ABCMediaPlayerModule### event:$event")
        when (event) {
            is FullScreen -> {
                playerEventListener.onFullscreenClick()
            }

            is Play -> {
                playbackController.play()
            }

            is Replay -> {
                // Replay restarts from 0 and reports a finished seek; the PLAY lifecycle event
                // that follows resets the replay and ended flags.
                playbackController.seekTo(0)
                playbackController.play()
                videoEventListener.onSeekComplete()
            }

            is Pause -> {
                playbackController.pause()
            }

            is Mute -> {
                // Mute is full volume or silence; isMute reads this back by comparing the volume
                // to 0f.
                playbackController.setVolume(if (event.isMute) 0f else 1f)
            }

            is SeekTo -> {
                // A direct seek sends its beacon at once, unlike forward and rewind, and moves the
                // progress-beacon baseline to the new position.
                playbackController.seekTo(event.position)
                playerBeacon?.sendEventBeacon(
                    "seek",
                    strMedia,
                    currentMediaPlayerParams
                )
                notifySeekPosition(event.position)
                videoEventListener.onSeekComplete()
            }

            is Seeking -> {
                // Drag-in-progress positions only go to the listener; nothing seeks until SeekTo.
                videoEventListener.onSeekExec(event.position)
            }

            is Forward -> {
                // Clamped to the duration. Example: at 590000 ms of 600000, the target 620000
                // becomes 600000.
                val forwardTarget = playbackController.currentMsPosition + LONG_FORWARD_MSEC
                val seekTarget = if (forwardTarget > playbackController.msDuration) {
                    playbackController.msDuration
                } else {
                    forwardTarget
                }
                playbackController.seekTo(seekTarget)
                isSendSeekBeaconEnabled = true
                notifySeekPosition(seekTarget)
                videoEventListener.onSeekComplete()
            }

            is Rewind -> {
                // Clamped at zero. Example: at 20000 ms the target -10000 becomes 0.
                val rewindTarget = playbackController.currentMsPosition - LONG_REWIND_MSEC
                val seekTarget = if (rewindTarget < 0) 0L else rewindTarget
                playbackController.seekTo(seekTarget)
                isSendSeekBeaconEnabled = true
                notifySeekPosition(seekTarget)
                videoEventListener.onSeekComplete()
            }

            is PlaybackRate -> {
                playbackController.setRate(event.rate)
            }

            is Subtitle -> {
                // Only reports the chosen track to the listener; nothing here changes the playing
                // track.
                videoEventListener.onVideoEvent(
                    STRPVideoPlayerEvent.OnSubtitleChanged(event.selectedTrack)
                )
            }

            is Quality -> {
                setPlaybackQuality(event.rendition)
            }

            is ShowController -> {
                playerEventListener.showController()
            }

            is HideController -> {
                playerEventListener.hideController()
            }
        }
    }

    /**
     * Disposes any earlier poll first so repeated READY states don't stack subscriptions. The
     * immediate updateProgress covers the first second, since interval emits its first tick only
     * after one period.
     */
    private fun startUpdateProgress() {
        Timber.d("startUpdateProgress")
        stopUpdateProgress()
        updateProgress()
        // Ticks are observed on the main thread, where the controller views are updated.
        playbackDisposable = Observable.interval(
            POLLING_PROGRESS_INTERVAL_MSEC,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateProgress()
            }
    }

    private fun stopUpdateProgress() {
        Timber.d("stopUpdateProgress")
        playbackDisposable?.dispose()
        playbackDisposable = null
    }

    /**
     * On each tick the same position goes to the VOD seek bar (as an Int), the listener and the
     * progress beacon.
     */
    private fun updateProgress() {
        val progressMsec = playbackController.currentMsPosition
        vodPlayerControllerView?.updatePosition(progressMsec.toInt())
        videoEventListener.onProgressChange(progressMsec)
        playerBeacon?.sendProgressBeacon(
            progressMsec,
            strMedia,
            currentMediaPlayerParams
        )
    }

    /**
     * A live stream resumed after pause outside an ad is not resumed here; an OnReloadMedia event
     * asks the listener to reload instead. Every other case resumes the controller.
     */
    override fun play() {
        Timber.i("###ABCMediaPlayerModule### playbackController?.play() playbackController: $playbackController, isLive: $isLive, isPaused: $isPaused, isPlayingAd: $isPlayingAd")

        // Live動画が一時停止されていた場合のみreloadMediaを実行（広告再生中は除外）
        if (isLive && isPaused && !isPlayingAd) {
            Timber.i("###ABCMediaPlayerModule### Live playback after pause - reloading media")
            isPaused = false
            videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnReloadMedia)
        } else {
            isPaused = false
            playbackController.play()
        }
    }

    /**
     * Records the pause for every stream type, but only play reads it, and only for live.
     */
    override fun pause() {
        Timber.i("###ABCMediaPlayerModule### playbackController?.pause() playbackController: $playbackController")
        isPaused = true
        playbackController.pause()
    }

    override fun getDuration(): Int {
        return playbackController.msDuration.toInt()
    }

    /**
     * Returns the controller's currentPosition as is, unlike getDuration, which converts
     * msDuration.
     */
    override fun getCurrentPosition(): Int {
        return playbackController.currentPosition
    }

    /**
     * Never returns null; true only when the volume is exactly 0f.
     */
    override fun isMute(): Boolean? {
        return playbackController.volume == 0f
    }

    /**
     * Forward and rewind go through notifyControllerEvent so they share its clamping, deferred
     * seek beacon and baseline update.
     */
    override fun forward() {
        notifyControllerEvent(Forward())
    }

    override fun rewind() {
        notifyControllerEvent(Rewind())
    }

    /**
     * Unlike SeekTo events, this sends no beacon and leaves the progress baseline as it is.
     */
    override fun seekTo(position: Long) {
        Timber.i("###ABCMediaPlayerModule### seekTo: $position")
        playbackController.seekTo(position)
    }

    /**
     * Sets the player volume and the mute icon of all three views to the same state.
     */
    private fun initMuted(muted: Boolean) {
        playbackController.setVolume(if (muted) 0f else 1f)
        vodPlayerControllerView?.initMuted(muted)
        livePlayerControllerView?.initMuted(muted)
        adPlayerControllerView?.initMuted(muted)
    }

    /**
     * Null when no media is set or it has no tracks; otherwise the "subtitles" tracks come before
     * the "captions" tracks. The result can be an empty list when the media has tracks but none of
     * these kinds.
     */
    fun getSubtitles(): List<STRTracks.STRTrack>? {
        val media = strMedia ?: return null
        return if (media.tracks.tracks.isEmpty()) {
            null
        } else {
            media.tracks.tracks.filter {
                it.kind == "subtitles"
            } + media.tracks.tracks.filter {
                it.kind == "captions"
            }
        }
    }

    fun hasSubtitle(): Boolean {
        // Null and an empty list both count as no subtitles.
        return getSubtitles()?.isNotEmpty() ?: return false
    }

    fun getCurrentPlaybackRate(): Float = playbackController.rate

    fun getSwitchableTracks(): List<STRSwitchableTrackGroup>? {
        return playbackController.getSwitchableTracks()?.asList()
    }

    /**
     * "Auto" or both bounds -1 removes every limit. Otherwise a -1 bound is open on that side: max
     * 2000000 with min -1 gives max 2000000 and min 0.
     */
    private fun setPlaybackQuality(rendition: VideoQualityRendition) {
        isQualityChanging = true
        if (rendition.label == "Auto" ||
            (rendition.maxBitrate == -1 && rendition.minBitrate == -1)
        ) {
            playbackController.setMaxBitrate(Int.MAX_VALUE)
            playbackController.setMinBitrate(0)
            Timber.d("setPlaybackQuality AUTO")
        } else {
            val maxBitrate = if (rendition.maxBitrate == -1) {
                Int.MAX_VALUE
            } else {
                rendition.maxBitrate
            }
            val minBitrate = if (rendition.minBitrate == -1) {
                0
            } else {
                rendition.minBitrate
            }
            playbackController.setMaxBitrate(maxBitrate)
            playbackController.setMinBitrate(minBitrate)
            Timber.d("setPlaybackQuality ${rendition.label}: maxBitrate=$maxBitrate, minBitrate=$minBitrate")
        }
    }

    /**
     * ad.duration is in seconds. The countdown shows remaining whole seconds in milliseconds.
     * Example: a 15 s ad at 4300 ms gives 15 - floor(4.3) = 11, passed as 11000. The first update
     * comes one second after the start.
     */
    private fun startAdProgress(ad: STRAd) {
        stopAdProgress()

        val adDurationSec = ad.duration
        val adDuration = (adDurationSec * 1000).toInt()
        adPlayerControllerView?.setAdDuration(adDuration)

        adProgressDisposable = Observable.interval(POLLING_PROGRESS_INTERVAL_MSEC, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val currentPosition = playbackController.adCurrentPosition
                // 残り時間（秒）を計算
                val remainingTime = adDurationSec - floor(currentPosition / 1000.0)
                Timber.d("setupAdProgress: subscribe[adCurrentPosition=$currentPosition, remain=$remainingTime, duration=$adDurationSec]")
                adPlayerControllerView?.setAdCurrentPosition(remainingTime.toInt() * 1000)
            }
    }

    /**
     * Called on ad completion, skip, a new ad start and release, so only one countdown runs at a
     * time.
     */
    private fun stopAdProgress() {
        adProgressDisposable?.dispose()
        adProgressDisposable = null
    }

    /**
     * Rounds the baseline down to a 10-second step. Example: 75400 ms gives 75 s, sent as 70.
     */
    private fun notifySeekPosition(newPositionMs: Long) {
        val seekPositionSecond = TimeUnit.MILLISECONDS.toSeconds(newPositionMs)
        playerBeacon?.setLastSentSecond((seekPositionSecond / 10) * 10)
    }
}
