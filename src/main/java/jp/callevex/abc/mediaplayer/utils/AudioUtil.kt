/*
 * Reports whether the music stream is silent, judged by its current volume.
 */
package jp.callevex.abc.mediaplayer.utils

import android.content.Context
import android.media.AudioManager
import androidx.core.content.ContextCompat

// Treats a missing AudioManager as muted.
fun isDeviceMuted(context: Context): Boolean {
    val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)
    // A volume of zero or less counts as muted.
    return audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.let { it <= 0 } ?: true
}
