/*
 * Broadcast receiver that runs the given callback when the music stream's volume actually changes,
 * ignoring other streams and broadcasts whose old and new values match.
 */
package jp.co.garriren.fenberex.core.bgm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import timber.log.Timber

class VolumeChangedActionReceiver(
    private val onVolumeChangeAction: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == "android.media.VOLUME_CHANGED_ACTION") {
            val volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0)
            val oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0)
            val type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0)
            // For example, a music stream change from 5 to 7 fires the callback, but a repeat
            // broadcast with 7 and 7 does not; missing extras read as 0.
            if (type == AudioManager.STREAM_MUSIC && volume != oldVolume) {
                // メディア音量変更
                Timber.d("onVolumeChangeAction")
                onVolumeChangeAction.invoke()
            }
        }
    }
}
