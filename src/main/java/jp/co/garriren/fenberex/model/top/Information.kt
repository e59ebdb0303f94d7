/*
 * Holds one notice: id, body text, optional link, tag and creation-time string.
 */
package jp.co.garriren.fenberex.model.top

data class Information(
    val id: Int,
    val body: String,
    val url: String?,
    val tag: String,
    val createdAt: String
)
