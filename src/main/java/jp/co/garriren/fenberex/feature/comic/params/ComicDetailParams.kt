/*
 * Holds one comic's detail fields, including its page list, as a Serializable data class so they
 * travel as one value.
 */
package jp.co.garriren.fenberex.feature.comic.params

import java.io.Serializable

data class ComicDetailParams(
    val id: Int,
    val title: String,
    val author: String,
    val updateInfoText: String,
    val description: String,
    val externalServiceLinkApp: String,
    val externalServiceLinkWeb: String,
    val youtubeVideoId: String,
    val pages: List<String>
) : Serializable
