/*
 * Forwards the "media_control" broadcasts sent by the picture-in-picture actions as play or pause
 * events to whatever view the shared state holds at that moment.
 */
package jp.co.garriren.fenberex.feature.article.component.video.brightcove

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.brightcove.player.view.BaseVideoView

/**
 * BroadcastReceiver to receive PiP controls'
 * (play and pause) action.
 */
class MediaControlReceiver(
    private val brightcoveVideoView: MutableState<BaseVideoView?>
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "media_control") return
        val controlType = intent.getIntExtra("control_type", 0)

        // Type 1 plays and type 2 pauses, as set in updatePipPlayButton; a missing extra (0), any
        // other value or a null view does nothing.
        when (controlType) {
            1 -> brightcoveVideoView.value?.eventEmitter?.emit("play")
            2 -> brightcoveVideoView.value?.eventEmitter?.emit("pause")
        }
    }
}
