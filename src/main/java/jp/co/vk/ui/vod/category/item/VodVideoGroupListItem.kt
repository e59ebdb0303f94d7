package jp.co.vk.ui.vod.category.item

import jp.co.vk.ui.vod.common.item.VodVideoGroupItem

import okhttp3.internal.toImmutableList

data class VodVideoGroupListItem(
    val groups: List<VodVideoGroupItem>,
) {
    /**
     * If ids repeat, the first match wins.
     */
    fun getById(id: String): VodVideoGroupItem? = groups.find { it.id == id }

    // Replaces the group with the given id; the list is left as is when no group matches
    fun set(groupId: String, item: VodVideoGroupItem): VodVideoGroupListItem {
        // Works on a copy, so this instance's groups never change. Only the first group with a
        // matching id is replaced.
        return copy(
            groups = groups.toMutableList()
                .also { list -> list.indexOfFirst { it.id == groupId }.takeIf { it != -1 }?.let { index -> list[index] = item } }
                .toImmutableList()
        )
    }
}
