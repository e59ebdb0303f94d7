/*
 * A key function that accepts only null and always returns null.
 */
package jp.co.vk.ui.archive_video

private class ArchiveVideoListNullItemKey : (Nothing?) -> Nothing? {
    override fun invoke(item: Nothing?): Nothing? = null
}
