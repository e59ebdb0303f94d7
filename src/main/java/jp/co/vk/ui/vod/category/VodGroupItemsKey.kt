/*
 * Turns an index into key(items[index]); an index outside items throws.
 */
package jp.co.vk.ui.vod.category

private class VodGroupItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
