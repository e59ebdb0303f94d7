/*
 * Plays one looping background track through a single MediaPlayer and keeps it in step with a
 * playable switch. play records the URL and, when playable, resets the player and prepares it
 * asynchronously; the prepared listener then starts playback. hasBgmUrlChanged tells resume
 * whether it can simply continue the paused player or must go back through play to load the source
 * again. After release the player is null, so no method touches audio any more.
 */
package jp.co.garriren.fenberex.core.bgm

import android.media.MediaPlayer
import java.io.IOException
import timber.log.Timber

class BgmManagerImpl : BgmManager {
    private var bgmUrl: String? = null

    /**
     * True while bgmUrl has not yet been loaded into the player; play and stop set it, and it is
     * cleared only after setDataSource returns.
     */
    private var hasBgmUrlChanged: Boolean = false

    /**
     * When false, play only remembers the URL and resume does nothing.
     */
    private var isPlayable: Boolean = true

    private var mp: MediaPlayer? = MediaPlayer().apply {
        isLooping = true

        // スピーカーの音量を設定
        setVolume(60.0F, 60.0F)
        setOnPreparedListener {
            it.start()
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        setOnErrorListener { _, what, extra ->
            Timber.e("MediaPlayer - what $what extra $extra")
            true
        }
    }

    @Throws(IOException::class)
    override fun setPlayable(isPlayable: Boolean) {
        // The flag is stored before resume runs, because resume and play both read it; for
        // example, play("a") while not playable leaves "a" pending, and setPlayable(true) then
        // goes through resume into play("a").
        this.isPlayable = isPlayable
        if (isPlayable) {
            resume()
        } else {
            pause()
        }
    }

    /**
     * With mp set to null, later calls skip all player work, and this instance can't play again.
     */
    override fun release() {
        mp?.release()
        mp = null
    }

    /**
     * bgmを出す。mediaPlayerの設定＆bgmUrlのセットをする
     */
    @Throws(IOException::class)
    override fun play(url: String) {
        bgmUrl = url
        hasBgmUrlChanged = true
        // When not playable, the URL stays pending with hasBgmUrlChanged true until resume loads
        // it.
        if (isPlayable) {
            mp?.let { player ->

                if (player.isPlaying) {
                    // 再生中の場合は止めてからデータをリセット
                    player.stop()
                }

                if (bgmUrl.isNullOrEmpty()) {
                    // urlがnullもしくは空の場合は再生しない
                    return
                }

                player.apply {
                    // reset returns the player to its idle state from any state, so a new data
                    // source can be set.
                    reset()

                    // リピート再生
                    isLooping = true

                    // スピーカーの音量を設定
                    setVolume(60.0F, 60.0F)

                    // URL に音源の置かれた場所を指定
                    setDataSource(url)

                    hasBgmUrlChanged = false

                    // 非同期での準備が完了すると鳴ってくれる
                    try {
                        // Errors thrown here are logged and not rethrown, but setDataSource above
                        // can still throw IOException to the caller.
                        prepareAsync()
                        // setOnPreparedListenerから準備完了時にMediaPlayer.start()を呼ぶ
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                }
            }
        }
    }

    override fun pause() {
        mp?.pause()
    }

    @Throws(IOException::class)
    override fun resume() {
        mp?.let {
            // Acts only on a player that is stopped or paused; if the player is already playing,
            // resume does nothing.
            if (!it.isPlaying && isPlayable && !bgmUrl.isNullOrEmpty()) {
                // A pending URL goes through play to reset and prepare the player; otherwise start
                // continues the paused track.
                if (hasBgmUrlChanged) {
                    bgmUrl?.let { url -> play(url) }
                } else {
                    it.start()
                }
            }
        }
    }

    override fun stop() {
        mp?.stop()
        // A stopped player must be prepared again, so the next resume() reloads the URL.
        hasBgmUrlChanged = true
    }
}
