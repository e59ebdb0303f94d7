/*
 * Callback fired when the still screen's play button is pressed.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen

interface StillScreenListener {
    /**
     * 静止画面の Playボタンが押された事を通知する
     */
    fun clickStillPlayBtn()
}
