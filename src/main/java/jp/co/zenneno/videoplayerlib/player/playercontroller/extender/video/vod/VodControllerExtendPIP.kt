/*
 * Enters picture-in-picture when the host pauses after playback has started. It keeps the PiP
 * play/pause icon and a receiver for PiP media-control broadcasts in step with the player.
 * initUiParts registers it as a controller listener, so the lifecycle callbacks and pipModeChanged
 * reach it. PLAY, PAUSE and COMPLETED update the icon and the controller's isVideoCompleted flag,
 * and for CSAI_VOD, cue points are swallowed while in PiP. isFirstPlayEvent gates entry into PiP,
 * and onStopCalled decides whether leaving PiP closes the task.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build

import com.brightcove.player.event.EventType

import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController.PipPlayButtonIconType
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

internal class VodControllerExtendPIP(private val playerType: PlayerType) :
    VodControllerExtender(), ControllerListener {
    /**
     * One builder is reused for every entry into PiP; nothing is set on it here.
     */
    private var pictureInPictureParamsBuilder: PictureInPictureParams.Builder =
        PictureInPictureParams.Builder()
    /**
     * Becomes true on the first PLAY and is never reset; until then onPause does not enter PiP.
     */
    private var isFirstPlayEvent: Boolean = false
    /**
     * Set by onStop and cleared by onResume; read when PiP ends to decide whether to finish the
     * task.
     */
    private var onStopCalled: Boolean = false

    override fun initUiParts() {
        super.initUiParts()
        videoController.addControllerListener(this)
        // The icon starts as NONE until a PLAY or PAUSE event sets it.
        videoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.NONE)
    }

    override fun registerEventHandlers() {
        super.registerEventHandlers()
        if (playerType == PlayerType.CSAI_VOD) {
            videoController.controllerContractView.videoView.eventEmitter.on(EventType.CUE_POINT) { event ->
                val activity: Activity = videoController.context as Activity
                // While in PiP, the cue point event is consumed, so neither its default handling
                // nor later listeners act on it.
                if (activity.isInPictureInPictureMode) {
                    event.preventDefault()
                    event.stopPropagation()
                }
            }
        }
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.PLAY) {
            if (!isFirstPlayEvent) {
                isFirstPlayEvent = true
            }
            videoController.isVideoCompleted = false
            videoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.PAUSE)
        }
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.PAUSE) {
            // Once completion has been recorded, a PAUSE leaves the icon as it is; the next PLAY
            // clears the flag again.
            if (videoController.isVideoCompleted) return@on
            videoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.PLAY)
        }
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.COMPLETED) {
            videoController.isVideoCompleted = true
        }
    }

    override fun onStop() {
        super.onStop()
        onStopCalled = true
    }

    override fun onResume() {
        super.onResume()
        onStopCalled = false
    }

    override fun onPause() {
        super.onPause()
        // All three must hold: PiP enabled globally, no ad playing, and at least one PLAY seen.
        // After entering PiP, play() keeps the video running and the icon is set to PAUSE to
        // match.
        if (BaseController.pictureInPictureEnabled && !videoController.getIsPlayingAd() && isFirstPlayEvent) {
            (videoController.context as Activity).enterPictureInPictureMode(pictureInPictureParamsBuilder.build())
            videoController.play()
            videoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.PAUSE)
        }
    }

    override fun deviceOrientationChanged(configuration: Configuration) {
        super.deviceOrientationChanged(configuration)
    }

    override fun pipModeChanged(isPipMode: Boolean) {
        super.pipModeChanged(isPipMode)
        val activity: Activity? =
            videoController.context as? Activity
        activity?.let {
            if (isPipMode) {
                videoController.hide(false)
                // The receiver is created and registered only while none is held, so a repeated
                // pipModeChanged(true) does not register a second one.
                if (videoController.mReceiver == null) {
                    videoController.mReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            // Only "media_control" broadcasts act. A control_type of 1 plays and 2
                            // pauses; any other value, including a missing extra (read as 0), does
                            // nothing.
                            if ("media_control" != intent.action) {
                                return
                            }
                            val controlType =
                                intent.getIntExtra("control_type", 0)

                            // play
                            if (controlType == 1) {
                                videoController.play()
                            } else if (controlType == 2) {
                                videoController.pause()
                            }
                        }
                    }
                    // On API 33 and above, the overload with a flag is used, and RECEIVER_EXPORTED
                    // lets broadcasts from outside the app reach the receiver.
                    if (Build.VERSION.SDK_INT >= 33) {
                        activity.registerReceiver(
                            videoController.mReceiver,
                            IntentFilter("media_control"),
                            Context.RECEIVER_EXPORTED
                        )
                    } else {
                        activity.registerReceiver(
                            videoController.mReceiver,
                            IntentFilter("media_control")
                        )
                    }
                }
            } else {
                if (videoController.mReceiver != null) {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException. It is caught and printed so the reference is still
                    // cleared below.
                    try {
                        activity.unregisterReceiver(videoController.mReceiver)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                videoController.mReceiver = null
                // If onStop ran without a later onResume, leaving PiP finishes and removes the
                // task instead of returning to the full-screen activity.
                if (onStopCalled) {
                    activity.finishAndRemoveTask()
                }
            }
        }
    }
}
