/*
 * Closed set of transition targets. Each one stores its id as a plain target string.
 */
package jp.co.vk.model

sealed class VkTransitionTarget(
    val target: String,
) {
    /**
     * 対局リスト画面の対局面
     */
    class GameVideo(
        gameId: VkGameId,
    ) : VkTransitionTarget(gameId.value)

    /**
     * VOD一覧画面のVOD面
     */
    class VodVideo(
        videoId: String,
    ) : VkTransitionTarget(videoId)
}
