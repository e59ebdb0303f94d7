package jp.co.zenneno.videoplayerlib.player.playercontroller.base

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.google.android.exoplayer2.ExoPlayer

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerCommonInterface
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

/**
 * A RelativeLayout that shows, hides and auto-hides the player controller. It also forwards
 * lifecycle, orientation and picture in picture changes to ControllerListener instances, and keeps
 * ad and content volume in step with the shared mute state.
 */
open class BaseController internal constructor(
    context: Context,
    val controllerContractView: PlayerControllerContract.View
) : RelativeLayout(context), PlayerControllerContract.Logic, ControllerCommonInterface {

    /**
     * picture in picture params builder
     */
    var pictureInPictureParamsBuilder: PictureInPictureParams.Builder =
        PictureInPictureParams.Builder()

    /**
     * dynamic receiver
     */
    var mReceiver: BroadcastReceiver? = null

    lateinit var controllerTouchLayout: FrameLayout
        private set

    /**
     * controller container
     */
    lateinit var controllerContainer: RelativeLayout
        private set

    /**
     * show button => disable click
     */
    var isDisableControllerTouchLayout = false

    /**
     * controller show time
     */
    var controllerShowTime = DEFAULT_CONTROLLER_SHOW_TIME

    /**
     * video playing is complete in VOD
     */
    var isVideoCompleted = false

    /**
     * auto hide timer
     */
    private var hideTimerDisposable: Disposable? = null
    private var isShowLoadingView = false

    /**
     * controller view
     */
    lateinit var controllerView: View

    /**
     * controller listener collection
     */
    private var controllerListeners: MutableList<ControllerListener> = ArrayList()

    init {
        clearControllerListeners()

        // isMute and playerVolumeStateType live in the companion, so every controller shares them.
        // Creating a controller resets both from its own muted param.
        Companion.isMute = controllerContractView.videoPlayerParams.muted

        playerVolumeStateType = if (controllerContractView.videoPlayerParams.muted) {
            PlayerVolumeStateType.MUTE_ON
        } else {
            PlayerVolumeStateType.MUTE_OFF
        }
    }

    /**
     * device orientation listener
     *
     * @param newConfig configuration instance
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        for (controllerListener in this.controllerListeners) {
            controllerListener.deviceOrientationChanged(newConfig)
        }
    }

    /**
     * get controller view and controller container view, touch layout set up
     */
    open fun uiInit() {
        // controllerView must be set before uiInit. Until uiInit runs, controllerContainer and
        // controllerTouchLayout are uninitialized and throw if read.
        val bcControllerContainer: RelativeLayout =
            controllerView.findViewById(R.id.bc_controller_container)
        this.controllerContainer = bcControllerContainer
        // The controller starts hidden and fully transparent, so the first show() fades it in from
        // 0.
        this.controllerContainer.visibility = View.GONE
        this.controllerContainer.alpha = CONTROLLER_FADE_OUT_VALUE

        val bcControllerTouchLayout: FrameLayout =
            controllerView.findViewById(R.id.bc_controller_touch_layout)
        this.controllerTouchLayout = bcControllerTouchLayout
        // Only ACTION_UP toggles the controller. The listener always returns true, so every touch
        // is consumed here and never reaches the views below this layout.
        this.controllerTouchLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Touches do nothing while the loading view is shown or while
                // isDisableControllerTouchLayout is set.
                if (!isShowLoadingView) {
                    if (!isDisableControllerTouchLayout) {
                        if (this.controllerContainer.visibility != View.VISIBLE) {
                            // A touch shows the controller at once, with no fade, and it hides
                            // again on the timer.
                            show(autoHide = true, animation = false)
                        } else {
                            hide(false)
                        }
                    }
                }
            }
            true
        }
    }

    /**
     * ima ad play state is playing => true or not
     *
     * @return state that playing to ima ad is true or not
     */
    fun getIsPlayingAd(): Boolean = isPlayingAd

    /**
     * call auto play or main play
     */
    fun play() {
        controllerContractView.videoView.start()
    }

    /**
     * pause
     */
    fun pause() {
        controllerContractView.videoView.pause()
    }

    /**
     * init play button image
     *
     * @param button play or pause button
     */
    fun initPlayButtonImage(button: ImageButton?) {
        if (button == null) {
            return
        }

        // The first image follows autoPlay. Autoplay starts playing, so it shows pause.
        if (!controllerContractView.videoPlayerParams.autoPlay) {
            // pause => play
            button.setBackgroundResource(R.drawable.ic_btn_play)
        } else {
            // main play
            button.setBackgroundResource(R.drawable.ic_btn_pause)
        }
    }

    /**
     * play button event
     *
     * @param button play or pause button
     */
    fun playButtonClickEvent(button: ImageButton?) {
        if (button == null) {
            return
        }

        // The new state comes from the player, not from the button image, so a stale image cannot
        // invert the toggle.
        if (controllerContractView.videoView.isPlaying()) {
            // play event
            pause()
            button.setBackgroundResource(R.drawable.ic_btn_play)
        } else {
            // pause event
            play()
            button.setBackgroundResource(R.drawable.ic_btn_pause)
        }
    }

    /**
     * init mute button image
     *
     * @param button sound mute
     */
    fun initMuteButtonImage(button: ImageButton?) {
        if (button == null) {
            return
        }

        // mute image
        if (playerVolumeStateType == PlayerVolumeStateType.MUTE_ON) {
            button.setBackgroundResource(R.drawable.ic_btn_sound_off)
        } else {
            button.setBackgroundResource(R.drawable.ic_btn_sound_on)
        }
    }

    /**
     * mute button event
     *
     * @param button sound mute
     */
    fun muteButtonClickEvent(button: ImageButton?) {
        if (button != null) {
            if (playerVolumeStateType == PlayerVolumeStateType.MUTE_ON) {
                playerVolumeStateType = PlayerVolumeStateType.MUTE_OFF
                button.setBackgroundResource(R.drawable.ic_btn_sound_on)
                Companion.isMute = false
            } else {
                playerVolumeStateType = PlayerVolumeStateType.MUTE_ON
                button.setBackgroundResource(R.drawable.ic_btn_sound_off)
                Companion.isMute = true
            }
        }

        // The volumes are reapplied even when button is null, but the mute state only toggles when
        // a button is given.
        updateMuteVolume()

    }

    fun applyVolumeMute(button: ImageButton?) {
        if (button != null) {
            if (playerVolumeStateType == PlayerVolumeStateType.MUTE_ON) {
                playerVolumeStateType = PlayerVolumeStateType.MUTE_ON
                button.setBackgroundResource(R.drawable.ic_btn_sound_off)

                Companion.isMute = true

            } else {
                playerVolumeStateType = PlayerVolumeStateType.MUTE_OFF
                button.setBackgroundResource(R.drawable.ic_btn_sound_on)

                Companion.isMute = false
            }
        }

        updateMuteVolume()

    }

    /**
     * The ad player is set first, then the content player, and both take the same value.
     */
    private fun updateMuteVolume() {
        /**
         * ima ad mute
         */
        applyAdMuteValue()

        /**
         * vod content mute
         */
        applyVodMuteValue()

    }

    private fun applyAdMuteValue(){
        controllerContractView.getImaAdPlayer()?.let { adPlayer ->

            if (playerVolumeStateType == PlayerVolumeStateType.MUTE_ON) {
                adPlayer.volume = PLAYER_VOLUME_VALUE_MUTE_ON
            } else {
                adPlayer.volume = PLAYER_VOLUME_VALUE_MUTE_OFF
            }

        }
    }

    private fun applyVodMuteValue(){
        // The cast throws if videoDisplay is not an ExoPlayerVideoDisplayComponent. If exoPlayer
        // is still null, the volume is not changed.
        controllerContractView.videoView?.let { videoView ->
            val videoDisplay: ExoPlayerVideoDisplayComponent =
                videoView.videoDisplay as ExoPlayerVideoDisplayComponent

            /**
             * default volume is 1
             */
            videoDisplay.exoPlayer?.let { exoPlayer ->
                if (playerVolumeStateType == PlayerVolumeStateType.MUTE_ON) {
                    exoPlayer.volume = PLAYER_VOLUME_VALUE_MUTE_ON
                } else {
                    exoPlayer.volume = PLAYER_VOLUME_VALUE_MUTE_OFF
                }
            }
        }
    }

    /**
     * TextView show to video time
     *
     * @param videoTime video current time
     * @param textView  video current time text view
     */
    fun setVideoTimeText(textView: TextView?, videoTime: Int) {
        if (textView == null) {
            return
        }
        // Example: 3,725,000 ms is 1 h 2 min 5 s and shows as "01:02:05". 125,000 ms has no hour
        // part and shows as "02:05". Minutes wrap at 60 only because the hour is shown separately.
        val actionTimeSecond = TimeUnit.MILLISECONDS.toSeconds(videoTime.toLong()) % 60
        val actionTimeMinute = TimeUnit.MILLISECONDS.toMinutes(videoTime.toLong()) % 60
        val actionTimeHour = TimeUnit.MILLISECONDS.toHours(videoTime.toLong())
        if (actionTimeHour > 0) {
            val actionTimeString = String.format(
                Locale.getDefault(), "%02d:%02d:%02d", actionTimeHour, actionTimeMinute,
                actionTimeSecond
            )
            textView.text = actionTimeString
        } else {
            val actionTimeString = String.format(
                Locale.getDefault(), "%02d:%02d", actionTimeMinute,
                actionTimeSecond
            )
            textView.text = actionTimeString
        }
    }

    /**
     * TextView show to video time
     *
     * @param videoTime video current time
     * @param textView  video current time text view
     */
    fun setAdTimeText(textView: TextView?, videoTime: Int) {
        if (textView == null) {
            return
        }
        // Hours are dropped here, so 3,725,000 ms shows as "02:05".
        val actionTimeSecond = TimeUnit.MILLISECONDS.toSeconds(videoTime.toLong()) % 60
        val actionTimeMinute = TimeUnit.MILLISECONDS.toMinutes(videoTime.toLong()) % 60
        val actionTimeString = String.format(
            Locale.getDefault(), "%02d:%02d", actionTimeMinute,
            actionTimeSecond
        )
        textView.text = actionTimeString
    }

    /**
     * add listener
     * listener use activity or fragment class cast
     *
     * @param controllerListener listener instance
     */
    fun addControllerListener(controllerListener: ControllerListener) {
        // Adding the same listener twice makes it receive every callback twice.
        this.controllerListeners.add(controllerListener)
    }

    /**
     * remove listener
     *
     * @param controllerListener listener instance
     */
    fun removeControllerListener(controllerListener: ControllerListener) {
        // Removing a listener that was never added leaves the list unchanged.
        this.controllerListeners.remove(controllerListener)
    }

    /**
     * picture in picture mode setup the play or pause button image
     *
     * @param playStateType play or pause
     */
    fun updatePictureInPicturePlayButton(playStateType: PipPlayButtonIconType) {
        when (playStateType) {
            // NONE clears all actions. An IllegalStateException from setPictureInPictureParams is
            // printed and ignored.
            PipPlayButtonIconType.NONE -> {
                val actions: ArrayList<RemoteAction> = ArrayList()
                pictureInPictureParamsBuilder.setActions(actions)
                try {
                    (context as Activity).setPictureInPictureParams(pictureInPictureParamsBuilder.build())
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            PipPlayButtonIconType.PLAY -> {
                // control type, request code
                updatePictureInPictureActions(
                    com.brightcove.player.R.drawable.ic_play_arrow_24dp, "play",
                    1, 1
                )
            }
            PipPlayButtonIconType.PAUSE -> {
                // control type, request code
                updatePictureInPictureActions(
                    com.brightcove.player.R.drawable.ic_pause_24dp, "pause",
                    2, 2
                )
            }
        }
    }

    /**
     * pip mode
     */
    enum class PipPlayButtonIconType {
        NONE, PLAY, PAUSE
    }

    enum class PlayerVolumeStateType {
        MUTE_ON, MUTE_OFF
    }

    /**
     * get exoplayer instance
     *
     * @return exo player instance
     */
    val exoPlayer: ExoPlayer
        get() {
            // Uses the same cast as applyVodMuteValue and throws under the same condition.
            val videoView: BrightcoveExoPlayerVideoView = controllerContractView.videoView
            val videoDisplay: ExoPlayerVideoDisplayComponent =
                videoView.videoDisplay as ExoPlayerVideoDisplayComponent
            return videoDisplay.exoPlayer
        }

    /**
     * show controller
     *
     * @param autoHide is automatic hide or not
     */
    override fun show(autoHide: Boolean) {
        show(autoHide, true)
    }

    /**
     * show anim true => alpha 0~1
     *
     * @param autoHide  is automatic hide or not
     * @param animation use anim => true or false
     */
    override fun show(autoHide: Boolean, animation: Boolean) {
        // The controller is made visible before the fade so the alpha change can be seen. The fade
        // starts from the current alpha.
        this.controllerContainer.visibility = View.VISIBLE

        // Cancels any earlier timer so it cannot hide the controller that is being shown again
        // now.
        this.disposeHideTimer()

        controllerContractView.playerEventListener?.showController()
        // The event is emitted on every show, even if the controller is already visible.
        controllerContractView.videoView.eventEmitter.emit(SHOW_CONTROLLER_EVENT)

        if (animation) {
            this.controllerContainer.animate().alpha(CONTROLLER_FADE_IN_VALUE).setDuration(
                CONTROLLER_ANIMATION_TIME
            )
        } else {
            controllerContainer.alpha = CONTROLLER_FADE_IN_VALUE
        }

        if (autoHide) {
            // The delay is controllerShowTime plus the fade time, so with the defaults the timer
            // fires after 3000 + 500 = 3500 ms and the controller stays fully shown for the whole
            // show time after a fade-in. The timer runs on the io scheduler, but hide() runs on
            // the main thread because it touches views.
            hideTimerDisposable =
                Completable.timer(controllerShowTime + CONTROLLER_ANIMATION_TIME, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (animation) {
                            hide()
                        } else {
                            hide(false)
                        }
                    }
        }
    }

    /**
     * show anim
     */
    override fun show() {
        // set => show
        show(true)
    }

    /**
     * hide anim true => alpha 1~0
     *
     * @param anim anim true => alpha 1~0
     */
    override fun hide(anim: Boolean) {
        controllerContractView.playerEventListener?.hideController()
        controllerContractView.videoView.eventEmitter.emit(HIDE_CONTROLLER_EVENT)

        if (anim) {
            controllerContainer.animate().alpha(CONTROLLER_FADE_OUT_VALUE).setDuration(
                CONTROLLER_ANIMATION_TIME
            ).withEndAction {
                // Only the animated hide cancels the pending timer, and only once the fade ends.
                // hide(false) leaves any running timer in place.
                disposeHideTimer()

                // GONE is set only after the fade ends, so the controller stays visible while its
                // alpha drops to 0.
                controllerContainer.visibility = View.GONE
            }.start()
        } else {
            controllerContainer.visibility = View.GONE
        }
    }

    override fun hide() {
        // set => true
        hide(true)
    }

    /**
     * video touched event after delay => hide
     */
    override fun delayHide() {
        disposeHideTimer()

        // Unlike show(), this delay has no fade time added, and it always ends in an animated
        // hide.
        hideTimerDisposable =
            Completable.timer(controllerShowTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    hide()
                }
    }

    /**
     * ima advertisement media play
     *
     * @param isPlayingAd is play or not
     */
    override fun setIsPlayingAd(isPlayingAd: Boolean) {
        Companion.isPlayingAd = isPlayingAd
    }

    /**
     * fragment on resume state
     * call listener
     */
    override fun fragmentOnResume() {
        for (controllerListener in controllerListeners) {
            controllerListener.onResume()
        }
    }

    /**
     * fragment on pause state
     * call listener
     */
    override fun fragmentOnPause() {
        for (controllerListener in controllerListeners) {
            controllerListener.onPause()
        }
    }

    /**
     * fragment on stop state
     * call listener
     */
    override fun fragmentOnStop() {
        for (controllerListener in controllerListeners) {
            controllerListener.onStop()
        }
    }

    /**
     * fragment on destroy state
     * call listener finish time
     */
    override fun fragmentOnDestroy() {
        for (controllerListener in controllerListeners) {
            controllerListener.onDestroy()
        }

        // Listeners are cleared after onDestroy, so later lifecycle calls reach no listener until
        // new ones are added.
        clearControllerListeners()

        disposeHideTimer()
    }

    /**
     * cancel the pending auto hide timer
     */
    private fun disposeHideTimer() {
        hideTimerDisposable?.dispose()
        hideTimerDisposable = null
    }

    /**
     * call loading showing
     * hide controller
     */
    override fun showLoadingView() {
        this.isShowLoadingView = true
        // Hides at once. The loading flag keeps a touch from showing the controller again until
        // hideLoadingView.
        hide(false)
    }

    /**
     * call loading hiding
     */
    override fun hideLoadingView() {
        this.isShowLoadingView = false
    }

    /**
     * ima ad view video play to hide controller
     */
    override fun adWillBeDisplayed() {
        // The controller is hidden at once when an ad is about to be shown.
        hide(false)
    }

    /**
     * mute state
     *
     * @return video mute / unmute
     */
    override fun isMute(): Boolean = Companion.isMute

    /**
     * pip mode is changed
     *
     * @param isPipMode is pip mode state
     */
    override fun onPictureInPictureModeChanged(isPipMode: Boolean) {
        // On entering picture in picture the controller is hidden without a fade, before the
        // listeners are told.
        if (isPipMode) {
            this.hide(false)
        }

        for (controllerListener in this.controllerListeners) {
            controllerListener.pipModeChanged(isPipMode)
        }
    }

    /**
     * reset => all listeners clear
     */
    private fun clearControllerListeners() {
        controllerListeners.clear()
    }

    /**
     * set a single play / pause remote action while in picture in picture mode
     */
    private fun updatePictureInPictureActions(iconId: Int, title: String, controlType: Int, requestCode: Int) {
        // Actions change only while the activity is already in picture in picture mode. Outside
        // it, this call does nothing.
        if ((context as Activity).isInPictureInPictureMode) {
            val actions: ArrayList<RemoteAction> = ArrayList()
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
            // there. Older versions get no flags.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            // A receiver must match the "media_control" action and read "control_type" (1 = play,
            // 2 = pause). Distinct request codes keep the play and pause PendingIntents separate.
            val pendingIntent = PendingIntent.getBroadcast(
                context as Activity, requestCode,
                Intent("media_control").putExtra("control_type", controlType), flags
            )
            val icon = Icon.createWithResource(context as Activity, iconId)
            actions.add(RemoteAction(icon, title, title, pendingIntent))
            pictureInPictureParamsBuilder.setActions(actions)
            (context as Activity).setPictureInPictureParams(pictureInPictureParamsBuilder.build())
        }
    }

    companion object {
        private var isMute = false
        private var isPlayingAd = false
        /**
         * This default is always overwritten in init before the controller is used.
         */
        var playerVolumeStateType: PlayerVolumeStateType = PlayerVolumeStateType.MUTE_ON

        var pictureInPictureEnabled = true

        /**
         * controller touch time (hide)
         */
        const val DEFAULT_CONTROLLER_SHOW_TIME = 3000L

        /**
         * show and hide time(anim)
         */
        const val CONTROLLER_ANIMATION_TIME = 500L

        /**
         * controller alpha 0
         */
        const val CONTROLLER_FADE_OUT_VALUE = 0.0f

        /**
         * controller alpha 1
         */
        const val CONTROLLER_FADE_IN_VALUE = 1.0f

        const val PLAYER_VOLUME_VALUE_MUTE_OFF = 1.0f
        const val PLAYER_VOLUME_VALUE_MUTE_ON = 0.0f

        /**
         * show player controller action event
         */
        const val SHOW_CONTROLLER_EVENT = "showControllerEvent"

        /**
         * hide player controller action event
         */
        const val HIDE_CONTROLLER_EVENT = "hideControllerEvent"
    }
}
