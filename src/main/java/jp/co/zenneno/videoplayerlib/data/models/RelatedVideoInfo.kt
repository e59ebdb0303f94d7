/*
 * Mutable holder for one related video's details, where every field starts empty or false, so none
 * is null.
 */
package jp.co.zenneno.videoplayerlib.data.models

class RelatedVideoInfo {
    /**
     * JvmName makes the Java accessors getIsLive and setIsLive instead of Kotlin's default names.
     */
    @get:JvmName("getIsLive")
    @set:JvmName("setIsLive")
    var isLive: Boolean = false
    var description: String = ""
    var linkUrl: String = ""
    var name: String = ""
    var longDescription: String = ""
    var stillImgUrl: String = ""
    var referenceId: String = ""
    var videoId: String = ""
    var tags: Array<String> = arrayOf()

    // copy the String values of the list to tags
    fun copyTagsFromList(list: List<Any>) {
        // Items that are not Strings are dropped, so ["a", 1] gives ["a"].
        tags = list.filterIsInstance<String>().toTypedArray()
    }
}
