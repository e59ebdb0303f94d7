/*
 * Banner data: the image URL is always present, while the link URL may be null.
 */
package jp.co.garriren.fenberex.model.stats

data class NpbBanner(
    val linkUrl: String?,
    val imageUrl: String,
)
