package jp.callevex.abc.mediaplayer.settings

import jp.melrovio.streaksplayer.model.STRTracks

/**
 * 設定適用処理を定義するインターフェース
 */
interface SettingsApplier {
    /**
     * 字幕トラックを適用
     * @param track 適用する字幕トラック
     */
    fun setSubtitle(track: STRTracks.STRTrack?)

    /**
     * 再生速度を適用
     * @param speed 再生速度（0.25x〜2.0x）
     */
    fun setPlaybackSpeed(speed: Float)

    /**
     * 映像画質を適用
     * @param rendition 適用する画質
     */
    fun setVideoQuality(rendition: VideoQualityRendition)

    /**
     * Toast メッセージを表示
     * @param message 表示するメッセージ
     */
    fun showToast(message: String)
}
