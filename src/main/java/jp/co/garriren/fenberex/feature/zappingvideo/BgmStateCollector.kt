/*
 * Applies each emitted Boolean to the activity's BGM player: true sets bgmEnabled and resumes
 * playback, and false clears it and pauses the media player.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class BgmStateCollector(private val activity: ZappingVideoActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Timber.d("bgm state: $value")
        activity.bgmPlayer.run {
            bgmEnabled = value
            if (value) {
                resume()
            } else {
                mediaPlayer?.pause()
            }
        }
    }
}
