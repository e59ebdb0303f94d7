/*
 * Wraps an `STRDAIPlayer` behind the app's ad media player interface. It builds one player per
 * media item, passes player and ad callbacks on to `VideoEventListener`, and sends controller UI
 * events back to playback. The constructor creates four controller views and the listener object.
 * `setMediaParams` builds and creates the player, adds an optional CSAI preroll only when `isAd`
 * is set, and attaches a beacon; `prepare` must follow it, because it attaches the listener and
 * starts loading. Ad events and `pause()` set the `isPaused`, `isPlayingAd` and
 * `isPlayingMidrollAd` flags, which `play()` reads to choose between resuming and asking for a
 * reload. Two RxJava interval timers on the main thread poll progress and count down the current
 * ad, and `release` disposes both.
 */
package jp.callevex.abc.mediaplayer

import android.content.Context
import android.view.SurfaceView

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.TimeUnit

import jp.melrovio.streaksplayer.dai.DAIAdParams
import jp.melrovio.streaksplayer.dai.DAILifecycleEvent
import jp.melrovio.streaksplayer.dai.DAIPlaybackParams
import jp.melrovio.streaksplayer.dai.DAIPlayerListener
import jp.melrovio.streaksplayer.dai.DAIUriParams
import jp.melrovio.streaksplayer.dai.STRDAIPlayer
import jp.melrovio.streaksplayer.model.STRAd
import jp.melrovio.streaksplayer.model.STRCSAIAd
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.player.AdParams
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPalNonceParams
import jp.melrovio.streaksplayer.widget.STRAdLayout
import jp.callevex.abc.mediaplayer.beacon.PlayerBeacon
import jp.callevex.abc.mediaplayer.data.entities.BeaconEntity
import jp.callevex.abc.mediaplayer.data.models.AppConfig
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
import jp.callevex.abc.mediaplayer.data.types.Rewind
import jp.callevex.abc.mediaplayer.data.types.STRPVideoPlayerEvent
import jp.callevex.abc.mediaplayer.data.types.SeekTo
import jp.callevex.abc.mediaplayer.data.types.ShowController
import jp.callevex.abc.mediaplayer.listener.PlayerEventListener
import jp.callevex.abc.mediaplayer.listener.VideoEventListener
import jp.callevex.abc.mediaplayer.playercontroller.AdControllerView
import jp.callevex.abc.mediaplayer.playercontroller.LiveMidrollControllerView
import jp.callevex.abc.mediaplayer.playercontroller.LiveVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.VodVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abc.mediaplayer.utils.isDeviceMuted
import jp.callevex.abc.mediaplayer.utils.DeviceInfoUtil
import jp.callevex.abc.mediaplayer.utils.Util

import kotlin.math.floor

import timber.log.Timber

/**
 * `isLive` decides which controller view `getPlayerControllerView` returns, and whether `play()`
 * after a pause asks for a media reload instead of resuming.
 */
class DAIMediaPlayer(
    val context: Context,
    private val videoPlayerParams: MediaPlayerParams,
    private val surfaceView: SurfaceView,
    private val playerEventListener: PlayerEventListener,
    private val videoEventListener: VideoEventListener,
    private val adLayout: STRAdLayout,
    private val isLive: Boolean
) : MediaPlayer.IAdMediaPlayer, Serializable,
    BasePlayerControllerView.PlayerControllerEventListener {
    /**
     * Holds the progress polling subscription; `startUpdateProgress` disposes it and replaces it
     * each time the player reaches `STATE_READY`.
     */
    var playbackDisposable: Disposable? = null
    private var livePlayerControllerView: LiveVideoControllerView? = null
    private var vodPlayerControllerView: VodVideoControllerView? = null
    private var liveMidrollControllerView: LiveMidrollControllerView? = null
    private var adPlayerControllerView: AdControllerView? = null
    /**
     * Assigned in `init` right after the views are built, so `prepare` and `release` can always
     * reference it.
     */
    private lateinit var daiPlayerListener: DAIPlayerListener
    private var playerBeacon: PlayerBeacon? = null
    /**
     * Set only by `pause()` and cleared on every branch of `play()`.
     */
    private var isPaused: Boolean = false  // 暫停中的標誌
    /**
     * Goes true on an ad `STARTED` event and false on `COMPLETED`, on `SKIPPED`, or when `play()`
     * takes the midroll reload branch.
     */
    private var isPlayingAd: Boolean = false  // 正在播放廣告的標誌
    /**
     * True only when the started ad's role is `MID_ROLL`, and always cleared together with
     * `isPlayingAd`.
     */
    private var isPlayingMidrollAd: Boolean = false  // 正在播放 MIDROLL 廣告的標誌
    /**
     * Starts as the constructor params, is replaced in `setMediaParams`, and is handed to the
     * beacon calls in `firstFramePlayed`.
     */
    private var currentMediaPlayerParams: MediaPlayerParams = videoPlayerParams
    /**
     * Replaced by `startAdProgress`, and disposed on ad completion, ad skip and `release`.
     */
    private var adProgressDisposable: Disposable? = null  // 廣告倒數 timer
    /**
     * Stays null until the end of `setMediaParams`; the beacon calls receive whatever value it
     * holds then.
     */
    private var strMedia: STRMedia? = null
    /**
     * Null until `setMediaParams` runs, and every use goes through `?.`, so controller and
     * playback calls made earlier do nothing.
     */
    private var daiPlaybackController: STRDAIPlayer? = null

    init {
        // The views must exist before any callback can reach them, so they are built first.
        createController()
        daiPlayerListener = object : DAIPlayerListener {
            override fun onPlayerError(error: PlaybackException) {
                Timber.d("onPlayerError", error)
                videoEventListener.onError(ErrorCode.VIDEO_PLAYER_ERROR)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                Timber.d("onPlaybackStateChanged state:$playbackState")
                // Becoming ready restarts progress polling and unlocks touch on the live
                // controller, which `createController` disabled.
                if (playbackState == Player.STATE_READY) {
                    startUpdateProgress()
                    livePlayerControllerView?.setDisableControllerTouchLayout(false)
                }
                videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnPlaybackStateChanged(playbackState))
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                Timber.d("onPlayWhenReadyChanged playWhenReady:$playWhenReady")
                videoEventListener.onVideoEvent(
                    STRPVideoPlayerEvent.OnPlayWhenReadyChanged(
                        playWhenReady,
                        reason
                    )
                )
            }

            override fun onRenderedFirstFrame() {
                Timber.d("onRenderedFirstFrame")
                videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnRenderedFirstFrame)
            }

            override fun onAdEvent(ad: STRAd?) {
                // `AD_PROGRESS` events are left out of the debug log; every other event type is
                // logged.
                if (ad?.eventType != STRAd.STRAdEventType.AD_PROGRESS) {
                    Timber.d("onAdEvent: $ad")
                }
                // A null `ad` gives a null `eventType`, so it falls to `else` and is still
                // forwarded below. In the other branches a non-null `eventType` proves `ad` is
                // non-null, which is why `!!` holds there.
                when (ad?.eventType) {
                    STRAd.STRAdEventType.LOADED -> {
                        // When the loaded ad carries pod info, the counter shows its total and
                        // position, for example 2 of 3; otherwise the counter is left unchanged.
                        ad!!.adPodInfo?.let {
                            adPlayerControllerView?.setAdCounter(it.totalAds, it.adPosition)
                        }
                    }
                    STRAd.STRAdEventType.STARTED -> {
                        isPlayingAd = true
                        // Only a `MID_ROLL` role marks a midroll; `play()` relies on this flag to
                        // skip the ad when resuming live after a pause.
                        isPlayingMidrollAd = ad!!.role == STRAd.STRAdRoll.MID_ROLL
                        Timber.i("###ABCMediaPlayerModule### Ad STARTED: role=${ad.role}, isPlayingMidrollAd=$isPlayingMidrollAd")
                        // 開始廣告倒數 timer
                        startAdProgress(ad)
                    }
                    STRAd.STRAdEventType.COMPLETED -> {
                        // Completion and skip end the ad the same way: both flags are cleared, the
                        // countdown stops and the counter resets.
                        isPlayingAd = false
                        isPlayingMidrollAd = false
                        // 停止廣告倒數 timer
                        stopAdProgress()
                        adPlayerControllerView?.resetAdCounter()
                    }
                    STRAd.STRAdEventType.SKIPPED -> {
                        isPlayingAd = false
                        isPlayingMidrollAd = false
                        // 停止廣告倒數 timer
                        stopAdProgress()
                        adPlayerControllerView?.resetAdCounter()
                    }
                    else -> {
                        // do nothing
                    }
                }
                // Every ad event, including a null one, reaches the listener after local state has
                // been updated.
                videoEventListener.onAdEvent(STRPVideoPlayerEvent.OnAdEvent(ad))
            }

            override fun onReceiveLifecycleEvent(event: DAILifecycleEvent) {
                Timber.d("onReceiveLifecycleEvent: $event")
                when (event) {
                    DAILifecycleEvent.TIMELINE_UPDATE -> {
                        // Pushes the player's duration to the VOD controller as an `Int` of
                        // milliseconds; with no player the duration is 0.
                        val duration = daiPlaybackController?.msDuration ?: 0L
                        vodPlayerControllerView?.setDuration(duration.toInt())
                    }

                    DAILifecycleEvent.PLAY -> {
                        // `PLAY` is also sent raw through `onReceiveLifecycleEvent`, on top of the
                        // mapped event sent below.
                        videoEventListener.onReceiveLifecycleEvent(event)
                    }

                    else -> {
                        // do nothing
                    }
                }
                // Every lifecycle event, whichever branch ran, is mapped through `lookupDAI` and
                // forwarded.
                val dspEvent = PlayerLifecycleEvent.lookupDAI(event)
                Timber.d("onReceiveLifecycleEvent: $event -> $dspEvent")
                videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnReceiveLifecycleEvent(dspEvent))
            }

            override fun onDAISetupStateChanged(isInSetupTask: Boolean) {
                Timber.d("onDAISetupStateChanged: $isInSetupTask")
                videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnDAISetupStateChanged(isInSetupTask))
            }

            override fun onCSAILoadingChanged(isLoading: Boolean) {
                // Only logs after the default handling; nothing is forwarded.
                super.onCSAILoadingChanged(isLoading)
                Timber.d("onCSAILoadingChanged: $isLoading")
            }
        }
    }

    /**
     * Builds a new `STRDAIPlayer` from the flags in `mediaPlayerParams`. Only `isAd=true` requests
     * a CSAI preroll URI and turns off `skipPreRoll`. Examples: `isAd=true` with a URI gives one
     * CSAI ad and `skipPreRoll=false`; `isAd=true` with a null URI gives an empty list and
     * `skipPreRoll=false`; `isAd=false` gives an empty list and `skipPreRoll=true`.
     */
    private fun createPlaybackController(
        strMedia: STRMedia,
        mediaPlayerParams: MediaPlayerParams
    ) {
        Timber.i("###ABCMediaPlayerModule### createPlaybackController: isAd=${mediaPlayerParams.isAd}")

        // 決定是否使用 CSAI
        // isAd=true → CSAI + skipPreRoll=false
        // isAd=false → DAI + skipPreRoll=true
        val adUri = if (mediaPlayerParams.isAd) {
            // The URI comes from the ad category, the media's `refId` and both parameter objects,
            // and may be null.
            Util.getPreLiveAdUri(
                context,
                mediaPlayerParams.adCategory,
                strMedia.refId,
                mediaPlayerParams,
                strMedia
            )
        } else {
            null
        }

        // 準備 CSAI 廣告列表
        val csaiAds = arrayListOf<STRCSAIAd>()
        // At most one CSAI ad is added, placed at offset "start" with type "vast".
        if (adUri != null) {
            val csaiAd = STRCSAIAd.Builder()
                .src(adUri)
                .timeOffset("start")
                .type("vast")
                .build()
            csaiAds.add(csaiAd)
            Timber.i("###ABCMediaPlayerModule### createPlaybackController: CSAI preroll ad added to list")
        } else {
            Timber.i("###ABCMediaPlayerModule### createPlaybackController: No CSAI preroll ad (adUri is null)")
        }

        // 決定 skipPreRoll：isAd=false 時跳過 preroll
        val skipPreRoll = !mediaPlayerParams.isAd

        // Logs both decisions together so the chosen ad mode can be read from one line.
        Timber.i("###ABCMediaPlayerModule### createPlaybackController: skipPreRoll=$skipPreRoll, csaiAds.size=${csaiAds.size}")

        // 建立 STRDAIPlayer
        daiPlaybackController = STRDAIPlayer
            .Builder(context)
            .adParams(
                DAIAdParams()
                    .adLayout(adLayout)
                    .skipPreRoll(skipPreRoll)
                    .csaiAds(csaiAds)
                    .language("ja")
                    .nonceParams(STRPalNonceParams().nonceLengthLimit(100))
            )
            .build()
    }

    companion object {
        private const val POLLING_PROGRESS_INTERVAL_MSEC = 1000L
        /**
         * `Forward` and `Rewind` jump by 30,000 ms and clamp the result to the media bounds.
         */
        private const val LONG_FORWARD_MSEC = 30_000
        private const val LONG_REWIND_MSEC = 30_000
    }

    /**
     * Each view gets this instance as its event listener, so its taps come back through
     * `notifyControllerEvent`.
     */
    private fun createController() {
        vodPlayerControllerView = VodVideoControllerView(context, this).apply {
            initialize()
        }
        livePlayerControllerView = LiveVideoControllerView(context, this).apply {
            initialize()
            // Live touch stays disabled until the first `STATE_READY` callback enables it.
            setDisableControllerTouchLayout(true)
        }
        liveMidrollControllerView = LiveMidrollControllerView(context, this).apply {
            initialize()
        }
        adPlayerControllerView = AdControllerView(context, this).apply {
            initialize()
        }
        Timber.i("###ABCMediaPlayerModule### createController vodPlayerControllerView: $vodPlayerControllerView")
        Timber.i("###ABCMediaPlayerModule### createController livePlayerControllerView: $livePlayerControllerView")
        Timber.i("###ABCMediaPlayerModule### createController liveMidrollControllerView: $liveMidrollControllerView")
        Timber.i("###ABCMediaPlayerModule### createController adPlayerControllerView: $adPlayerControllerView")
    }

    /**
     * Creates a fresh `PlayerBeacon` on every `setMediaParams` call. `BeaconEntity.uUID` is
     * accessed through the class, and it is written only when `angleChangeCount` is zero, so angle
     * changes keep the value already stored.
     */
    private fun initPlayerBeacon(mediaPlayerParams: MediaPlayerParams) {
        playerBeacon = PlayerBeacon().apply {
            val entity = BeaconEntity()
            entity.channelChangeCount = mediaPlayerParams.angleChangeCount
            if (entity.channelChangeCount == 0) {
                BeaconEntity.uUID = DeviceInfoUtil.instance.uuid ?: ""
            }
            entity.refId = mediaPlayerParams.videoMediaInfo.mediaId
            entity.relatedVideoPlay = mediaPlayerParams.relatedVideoPlay
            // Inside `apply`, `this` is the beacon, so the player's `context` needs the qualified
            // `this@DAIMediaPlayer`.
            init(this@DAIMediaPlayer.context, PlayerType.LIVE_DAI)
            setBeaconEntity(entity)
        }
    }

    private fun releasePlayerBeacon() {
        // Only the heartbeat is stopped; the beacon object itself is kept.
        playerBeacon?.stopHeartbeatBeacon()
    }

    /**
     * Stops the ad countdown, detaches the listener before releasing the player, then stops the
     * heartbeat and progress polling. It can run before `setMediaParams`, because each step
     * tolerates a null player or timer.
     */
    override fun release() {
        // 停止廣告倒數 timer
        stopAdProgress()

        daiPlaybackController?.removeListener(daiPlayerListener)
        daiPlaybackController?.release()
        releasePlayerBeacon()
        stopUpdateProgress()
    }

    /**
     * Order matters. The player must be created with the surface before the fallback URL, rate and
     * volume are applied, because each goes through `daiPlaybackController`. `adParams` is only
     * logged. Call `prepare` afterwards to start loading.
     */
    override fun setMediaParams(
        media: STRMedia, adParams: AdParams,
        mediaPlayerParams: MediaPlayerParams
    ) {
        createPlaybackController(media, mediaPlayerParams)
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.createPlayer() ")
        Timber.i("###ABCMediaPlayerModule### media: $media")
        Timber.i("###ABCMediaPlayerModule### adParams: $adParams")
        daiPlaybackController?.createPlayer(
            PlayerParams(),
            DAIPlaybackParams().media(media),
            getDAIParams(media, mediaPlayerParams),
            surfaceView
        )

        // A `remote_assets` entry becomes the fallback URL; the cast throws `ClassCastException`
        // if the value is not a `String`.
        val remoteAssets = media.customData["remote_assets"]
        if (remoteAssets != null) {
            daiPlaybackController?.setFallbackUrl(
                remoteAssets as String,
                null,
                null
            )
        }
        // Resets the rate to 1 so the new media does not inherit a speed chosen earlier.
        daiPlaybackController?.setRate(1f)
        currentMediaPlayerParams = mediaPlayerParams
        // Runs after `createPlayer`, so `setVolume` reaches the new player as well as the views.
        initMuted(mediaPlayerParams.muted)
        initPlayerBeacon(mediaPlayerParams)

        strMedia = media
    }

    /**
     * Does nothing if `setMediaParams` has not built a player. The listener is attached before
     * `prepare` so that early state and ad callbacks reach it.
     */
    override fun prepare() {
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.addListener()  daiPlayerListener: $daiPlayerListener")
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.prepare()  daiPlaybackController: $daiPlaybackController")
        daiPlaybackController?.addListener(daiPlayerListener)
        daiPlaybackController?.prepare()
    }

    /**
     * Builds the stream request for the DAI service from the media's `customData` and the ad
     * settings of `adCategory`. `iu` and `cust_params` are added only when `Util.convertUrl`
     * returns non-null, so a missing `adInfo` can leave them out. `dai-ah` and `dai-sr` are always
     * present, and `dai-aup` appears only when `daiAup` is set.
     */
    private fun getDAIParams(
        media: STRMedia,
        mediaPlayerParams: MediaPlayerParams
    ): DAIUriParams {
        val contentId = media.refId ?: ""

        val adInfo = AppConfig.instance.getAdUriInfo(mediaPlayerParams.adCategory)

        val adTagParameters = Util.convertUrl(
            context,
            adInfo?.midDaiIuParam,
            contentId,
        )

        val vastTagUrl = adInfo?.midDaiCustomParams

        val adTagCustomParams = Util.convertUrl(
            context,
            vastTagUrl,
            contentId,
            mediaPlayerParams.pageCategory,
            media.customData["vk_pagecategory"]?.toString()
        )

        val daiSr = media.customData["dai_sr"]?.toString()
        // Without `dai_asset_key` in `customData`, a fixed literal key is used.
        val assetKey = media.customData["dai_asset_key"]?.toString() ?: "trash"

        val hashMap = HashMap<String, String>()
        hashMap["dai-ah"] = "1"
        if (adTagParameters != null) {
            hashMap["iu"] = adTagParameters
        }
        // Uses the media's `dai_sr` value when present; otherwise `getDAISr` supplies a fixed
        // default.
        hashMap["dai-sr"] = getDAISr(daiSr)
        if (adTagCustomParams != null) {
            hashMap["cust_params"] = adTagCustomParams
        }
        // DAI Additional URL Parameters
        mediaPlayerParams.daiAup?.let { daiAup ->
            hashMap["dai-aup"] = daiAup
        }

        val daiParams = DAIUriParams().apply {
            assetKey(assetKey)
            format(2)
            adTagParameters(hashMap)
        }
        Timber.i("###ABCMediaPlayerModule### getDAIParams daiParams: $daiParams")
        return daiParams
    }

    /**
     * Returns the input unchanged, or the fixed default string when it is null.
     */
    private fun getDAISr(daiSr: String?): String {
        return daiSr ?: ":4000000"
    }

    /**
     * Maps an index to a fixed preset of asset or video identifiers; 0 and every index outside 1
     * to 5 return the same preset.
     */
    private fun getDAIParams(index: Int): DAIUriParams {
        return when (index) {
            1 -> DAIUriParams()
                .assetKey("XYrjlG09QTa8pxAo5Fzjww")
                .apiKey("YOUR_DAI_API_KEY")
                .format(2)

            2 -> DAIUriParams()
                .assetKey("PSzZMzAkSXCmlJOWDmRj8Q")
                .format(0)

            3 -> DAIUriParams()
                .videoId("tears-of-steel")
                .contentSourceId("2548831")
                .format(2)

            4 -> DAIUriParams()
                .videoId("tears-of-steel-omid")
                .contentSourceId("2556080")
                .format(2)

            5 -> DAIUriParams()
                .videoId("tos-dash")
                .contentSourceId("2559737")
                .format(0)

            0 -> DAIUriParams()
                .assetKey("c-rArva4ShKVIAkNfy6HUQ")
                .format(2)

            else -> DAIUriParams()
                .assetKey("c-rArva4ShKVIAkNfy6HUQ")
                .format(2)
        }
    }

    override fun getPlayerControllerView(): BasePlayerControllerView? {
        // Returns the live view when `isLive` is set and the VOD view otherwise; the midroll view
        // is returned only by `getMidrollControllerView`.
        return if (isLive) livePlayerControllerView else vodPlayerControllerView
    }

    override fun getAdControllerView(): BasePlayerControllerView? {
        return adPlayerControllerView
    }

    fun getMidrollControllerView(): BasePlayerControllerView? {
        return liveMidrollControllerView
    }

    /**
     * Turns controller UI events into player or `playerEventListener` calls, and ignores any other
     * event type. Mute sets volume to 0 or 1. Forward and Rewind move by 30 s and clamp: at
     * 100,000 ms of 120,000, Forward gives 130,000, which clamps to 120,000; at 20,000 ms, Rewind
     * gives -10,000, which clamps to 0.
     */
    override fun notifyControllerEvent(event: PlayerControllerEvent) {
        Timber.d("###ABCMediaPlayerModule### event:$event")
        when (event) {
            is Play -> daiPlaybackController?.play()
            is Pause -> daiPlaybackController?.pause()
            is Mute -> daiPlaybackController?.setVolume(if (event.isMute) 0f else 1f)
            is ShowController -> playerEventListener.showController()
            is HideController -> playerEventListener.hideController()
            is FullScreen -> {
                playerEventListener.onFullscreenClick()
            }
            is Forward -> {
                val position = (daiPlaybackController?.currentMsPosition ?: 0L) + LONG_FORWARD_MSEC
                // With no player both sides fall back to 0, so the target is 0 and the seek call
                // is skipped by `?.`.
                val toPosition = if (position > (daiPlaybackController?.msDuration ?: 0L))
                    (daiPlaybackController?.msDuration ?: 0L) else position
                daiPlaybackController?.seekTo(toPosition)
            }
            is Rewind -> {
                val position = (daiPlaybackController?.currentMsPosition ?: 0L) - LONG_REWIND_MSEC
                val toPosition = if (position < 0) 0L else position
                daiPlaybackController?.seekTo(toPosition)
            }
            is PlaybackRate -> {
                daiPlaybackController?.setRate(event.rate)
            }
            is SeekTo -> daiPlaybackController?.seekTo(event.position)
            else -> {}
        }
    }

    /**
     * Disposing the old subscription first keeps one poller alive. One update runs immediately,
     * then another every 1000 ms on the main thread.
     */
    private fun startUpdateProgress() {
        Timber.d("startUpdateProgress")
        stopUpdateProgress()
        updateProgress()
        playbackDisposable = Observable.interval(
            POLLING_PROGRESS_INTERVAL_MSEC,
            TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread()).subscribe { updateProgress() }
    }

    private fun stopUpdateProgress() {
        Timber.d("stopUpdateProgress")
        // Disposing and then clearing the field means a second call does nothing more.
        playbackDisposable?.dispose()
        playbackDisposable = null
    }

    private fun updateProgress() {
        val position = daiPlaybackController?.currentMsPosition
    }

    /**
     * Three cases. Live, paused and in a midroll ad: all three flags are cleared and
     * `OnReloadMedia` is sent, so the ad is abandoned. Live, paused and in no ad: a reload is
     * requested. Otherwise (VOD, not paused, or paused during a non-midroll ad) the player
     * resumes. The reload branches do not call the player's `play()`.
     */
    override fun play() {
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.play() daiPlaybackController: $daiPlaybackController, isLive: $isLive, isPaused: $isPaused, isPlayingAd: $isPlayingAd, isPlayingMidrollAd: $isPlayingMidrollAd")

        // Live 暫停後要 play 時重新載入直播流（MIDROLL 廣告中則同時跳過廣告）
        if (isLive && isPaused && isPlayingMidrollAd) {
            Timber.i("###ABCMediaPlayerModule### Live playback after pause during MIDROLL ad - reloading media and skipping ad")
            isPaused = false
            isPlayingAd = false
            isPlayingMidrollAd = false
            videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnReloadMedia)
        } else if (isLive && isPaused && !isPlayingAd) {
            Timber.i("###ABCMediaPlayerModule### Live playback after pause - reloading media")
            isPaused = false
            videoEventListener.onVideoEvent(STRPVideoPlayerEvent.OnReloadMedia)
        } else {
            isPaused = false
            daiPlaybackController?.play()
        }
    }

    override fun pause() {
        Timber.i("###ABCMediaPlayerModule### daiPlaybackController?.pause() daiPlaybackController: $daiPlaybackController")
        // The flag is set before pausing, so a later `play()` sees it even if pausing has no
        // player to act on.
        isPaused = true
        daiPlaybackController?.pause()
    }

    override fun getDuration(): Int {
        // Returns 0 when there is no player or no duration.
        return daiPlaybackController?.msDuration?.toInt() ?: 0
    }

    override fun getCurrentPosition(): Int {
        return daiPlaybackController?.currentMsPosition?.toInt() ?: 0
    }

    override fun isMute(): Boolean? {
        // A muted device reports muted whatever the player volume is; with no player and the
        // device not muted the result is null.
        if (isDeviceMuted(context)) {
            return true
        }
        return daiPlaybackController?.let { it.volume == 0f }
    }

    override fun forward() {
        // Goes through `notifyControllerEvent`, so the same 30 s jump and clamping apply.
        notifyControllerEvent(Forward())
    }

    override fun rewind() {
        notifyControllerEvent(Rewind())
    }

    override fun seekTo(position: Long) {
        Timber.i("###ABCMediaPlayerModule### seekTo: $position")
        // Unlike `Forward` and `Rewind`, the position is passed through without clamping.
        daiPlaybackController?.seekTo(position)
    }

    /**
     * Applies the mute state to the player and to the VOD, live and ad views; the midroll view is
     * not updated.
     */
    private fun initMuted(muted: Boolean) {
        daiPlaybackController?.setVolume(if (muted) 0F else 1F)
        vodPlayerControllerView?.initMuted(muted)
        livePlayerControllerView?.initMuted(muted)
        adPlayerControllerView?.initMuted(muted)
    }

    override fun clearVideo() {
    }

    /**
     * 當第一個影格播放時的回調，用於發送信標
     */
    override fun firstFramePlayed(isChangeAngle: Boolean) {
        // On a normal start, the mute state from the device or the player (false when unknown) is
        // applied and a start beacon is sent; the heartbeat starts on angle changes too.
        Timber.i("###ABCMediaPlayerModule### firstFramePlayed isChangeAngle: $isChangeAngle")
        if (!isChangeAngle) {
            initMuted(isMute() ?: false)
            playerBeacon?.sendStartBeacon(
                true,
                strMedia,
                currentMediaPlayerParams
            )
        }

        playerBeacon?.startHeartbeatBeacon(
            true,
            strMedia,
            currentMediaPlayerParams
        )
    }

    /**
     * 開始廣告倒數 timer
     */
    private fun startAdProgress(ad: STRAd) {
        // 先停止之前的 timer
        stopAdProgress()

        // 廣告長度（秒 → 毫秒）
        val duration: Double = ad.duration
        // For example, a 15.0 s ad sets a duration of 15000 ms.
        adPlayerControllerView?.setAdDuration((1000 * duration).toInt())

        // 啟動新的 timer，每秒更新一次
        adProgressDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // 從 DAI 播放器取得當前廣告播放位置（毫秒）
                val adCurrentPosition = daiPlaybackController?.adCurrentMsPosition ?: 0L
                // 計算剩餘時間
                val adRemain = duration - floor(adCurrentPosition / 1000.0)
                Timber.d("setupAdProgress: subscribe[adCurrentPosition=$adCurrentPosition, remain=$adRemain, duration=$duration]")
                // 更新倒數顯示（毫秒）
                adPlayerControllerView?.setAdCurrentPosition(adRemain.toInt() * 1000)
            }
    }

    /**
     * 停止廣告倒數 timer
     */
    private fun stopAdProgress() {
        // Safe to call when no timer exists; it is called before every new ad timer and from
        // `release`.
        adProgressDisposable?.dispose()
        adProgressDisposable = null
    }
}
