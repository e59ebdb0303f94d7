package jp.co.vk.ui.bookmark

// index に対応する item の contentType を返す
class BookmarkItemsContentType<Item : BookmarkItem>(
    private val contentType: (Item) -> Any?,
    private val items: List<Item>,
) : (Int) -> Any? {
    /**
     * Same rule as the key: items must match the list's count.
     */
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
