package jp.co.vk.ui.bookmark

// index に対応する item の key を返す
class BookmarkItemsKey<Item : BookmarkItem>(
    private val key: (Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    /**
     * index must lie within items, so items must match the lazy list's count.
     */
    override fun invoke(index: Int) = key.invoke(items[index])
}
