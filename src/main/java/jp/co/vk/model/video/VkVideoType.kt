/*
 * Closed set of video kinds; Unknown keeps the unrecognised raw type string instead of failing.
 */
package jp.co.vk.model.video

sealed interface VkVideoType {
    data object Vod : VkVideoType
    data object Live : VkVideoType
    data object Archive : VkVideoType // ライブ配信のアーカイブ
    class Unknown(
        val value: String,
    ) : VkVideoType // 未対応のTypeが来た場合用
}
