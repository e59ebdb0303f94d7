package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.brightcove.player.event.EventType
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController.PipPlayButtonIconType
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

/**
 * Adds picture-in-picture behaviour to live playback and registers itself as a ControllerListener.
 * State lives in isFirstPlayEvent, onStopCalled and the controller's shared isVideoCompleted. A
 * pause callback enters PiP once playback has begun and no ad is playing, and the PiP button icon
 * follows PLAY and PAUSE events. While in PiP, a broadcast receiver turns "media_control" intents
 * into play or pause. Leaving PiP unregisters that receiver and, if onStop came first, finishes
 * the task.
 */
class LiveControllerExtendPIP : LiveControllerExtender(), ControllerListener {
    /**
     * Set by the first PLAY event and never cleared here, so onPause does not enter PiP before
     * playback has started.
     */
    private var isFirstPlayEvent = false
    /**
     * True from onStop until the next onResume. pipModeChanged reads it on leaving PiP to decide
     * whether to finish and remove the task.
     */
    private var onStopCalled = false

    override fun initUiParts() {
        super.initUiParts()
        liveVideoController.addControllerListener(this)
        // NONE at start, before any PLAY or PAUSE has chosen a play or pause icon.
        liveVideoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.NONE)
    }

    override fun registerEventHandlers() {
        super.registerEventHandlers()
        liveVideoController.controllerContractView.videoView.eventEmitter.on(EventType.PLAY) {
            if (!isFirstPlayEvent) {
                isFirstPlayEvent = true
            }
            liveVideoController.isVideoCompleted = false
            liveVideoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.PAUSE)
        }
        liveVideoController.controllerContractView.videoView.eventEmitter.on(EventType.PAUSE) {
            // A PAUSE after COMPLETED keeps the current icon. isVideoCompleted is set by COMPLETED
            // and cleared only by the next PLAY.
            if (liveVideoController.isVideoCompleted) return@on
            liveVideoController.updatePictureInPicturePlayButton(
                PipPlayButtonIconType.PLAY
            )
        }
        liveVideoController.controllerContractView.videoView.eventEmitter.on(EventType.COMPLETED) {
            liveVideoController.isVideoCompleted = true
        }
    }

    override fun onStop() {
        super.onStop()
        onStopCalled = true
    }

    override fun onResume() {
        super.onResume()
        onStopCalled = false
        liveVideoController.play()
    }

    override fun onPause() {
        super.onPause()
        // Both conditions must hold: no ad is playing and at least one PLAY has been seen. play()
        // right after entering PiP keeps the stream going in the small window, and the icon is set
        // to PAUSE to match.
        if (!liveVideoController.getIsPlayingAd() && isFirstPlayEvent) {
            (liveVideoController.context as Activity).enterPictureInPictureMode(
                liveVideoController.pictureInPictureParamsBuilder.build()
            )
            liveVideoController.play()
            liveVideoController.updatePictureInPicturePlayButton(PipPlayButtonIconType.PAUSE)
        }
    }

    override fun pipModeChanged(isPipMode: Boolean) {
        super.pipModeChanged(isPipMode)
        val controllerContext = liveVideoController.context
        // Registering the receiver needs an Activity; with any other context the method returns
        // and nothing is registered or unregistered.
        val controllerActivity = if (controllerContext is Activity) controllerContext else null
        if (controllerActivity == null) {
            return
        }

        if (isPipMode) {
            liveVideoController.hide(false)
            liveVideoController.mReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("media_control" == intent.action) {
                        // control_type 1 plays and 2 pauses. A missing extra defaults to 0 and,
                        // like any other value, is ignored.
                        val controlType = intent.getIntExtra("control_type", 0)
                        if (controlType == 1) {
                            liveVideoController.play()
                        } else if (controlType == 2) {
                            liveVideoController.pause()
                        }
                    }
                }
            }
            // From API 33 (TIRAMISU), a receiver registered at runtime must state its export flag;
            // RECEIVER_EXPORTED lets broadcasts from outside the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                controllerActivity.registerReceiver(
                    liveVideoController.mReceiver,
                    IntentFilter("media_control"),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                controllerActivity.registerReceiver(
                    liveVideoController.mReceiver,
                    IntentFilter("media_control")
                )
            }
        } else {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is printed and cleanup continues, so mReceiver is still
            // cleared.
            try {
                controllerActivity.unregisterReceiver(liveVideoController.mReceiver)
            } catch (ie: IllegalArgumentException) {
                ie.printStackTrace()
            }

            liveVideoController.mReceiver = null
            // The activity is finished and its task removed only when onStop ran before PiP was
            // left.
            if (onStopCalled) {
                controllerActivity.finishAndRemoveTask()
            }
        }
    }
}
