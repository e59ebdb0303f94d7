package jp.co.vk.model.video

/**
 * 動画リスト
 */
data class VkVideoList(val list: List<VkVideo>) : List<VkVideo> by list
