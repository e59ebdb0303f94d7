package jp.co.vk.ui.video.common.item

/**
 * 動画広告　再生状態
 */
public enum class VideoAdPlayingState {
    Playing,        // 再生する
    Stop,           // 再生終了（閉じる)
    Complete    // 完了
}
