package jp.co.garriren.fenberex.legacy.data.manga

import com.google.gson.annotations.SerializedName

/**
 * 漫画编排数据
 *
 * @param comicOrganizationPickups 精选
 * @param comics 漫画
 * @param kodanshaComics 讲谈社漫画
 * @param banner 横幅
 * @param notification 通知
 */
data class ComicOrganization(
    @SerializedName("pickups")
    val comicOrganizationPickups: List<ComicOrganizationPickup>? = null,
    @SerializedName("comics")
    val comics: List<Comic>? = null,
    @SerializedName("kodansha_comics")
    val kodanshaComics: List<KodanshaComic>? = null,
    @SerializedName("banner")
    val banner: ComicBanner? = null,
    @SerializedName("notification")
    val notification: ComicNotification? = null
)
