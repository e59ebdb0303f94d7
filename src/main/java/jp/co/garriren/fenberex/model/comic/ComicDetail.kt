/*
 * Groups one comic's text, app and web links, video ID and ordered page strings; as a plain class
 * it compares by reference.
 */
package jp.co.garriren.fenberex.model.comic

class ComicDetail(
    val comicId: Int,
    val title: String,
    val author: String,
    val updateInfoText: String,
    val description: String,
    val externalServiceLinkApp: String,
    val externalServiceLinkWeb: String,
    val youtubeVideoId: String,
    val pages: List<String>
)
