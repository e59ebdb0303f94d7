package jp.co.garriren.fenberex.feature.video

import android.content.res.Configuration

/** The video players of a screen that its activity tells of picture-in-picture changes and of the user leaving. */
class VideoCallbackList {
    interface Callback {
        fun onPictureInPictureModeChanged(inPipMode: Boolean, newConfig: Configuration)
        fun onUserLeaveHint()
    }

    val callbacks = mutableListOf<Callback>()
}
