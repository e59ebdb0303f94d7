/*
 * A function object that ignores its argument and always returns null.
 */
package jp.co.vk.ui.vod.category

private object VodGroupItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
