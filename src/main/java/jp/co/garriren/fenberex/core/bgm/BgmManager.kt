/*
 * Contract for background music played from a URL, with pause, resume, stop, release and a
 * setPlayable switch; several calls may throw IOException.
 */
package jp.co.garriren.fenberex.core.bgm

import java.io.IOException

interface BgmManager {
    /**
     * Playableをセットする
     */
    @Throws(IOException::class)
    fun setPlayable(isPlayable: Boolean)

    fun release()

    /**
     * bgmを鳴らす
     */
    @Throws(IOException::class)
    fun play(url: String)

    fun pause()

    @Throws(IOException::class)
    fun resume()

    fun stop()
}
