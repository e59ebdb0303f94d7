/*
 * Names an ordered list of VodVideoGroup entries with an id and title.
 */
package jp.co.vk.model.vod

data class VodVideoCategory(
    val id: String,
    val title: String,
    val groupList: List<VodVideoGroup>,
)
