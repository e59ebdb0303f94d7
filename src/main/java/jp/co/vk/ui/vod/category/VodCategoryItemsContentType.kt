/*
 * Turns an index into contentType(items[index]); an index outside items throws.
 */
package jp.co.vk.ui.vod.category

private class VodCategoryItemsContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
