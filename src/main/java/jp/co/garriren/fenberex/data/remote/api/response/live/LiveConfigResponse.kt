/*
 * Maps the live configuration JSON onto a serializable data class. Four URL lists are required,
 * seven are optional, and each optional list is exposed through a non-null property computed once
 * at construction.
 */
package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if open_urls, live_urls, area_urls or info_urls is missing, because they have no
 * default; the other seven keys may be absent and become null.
 */
@Serializable
data class LiveConfigResponse(
    // Snake_case names from the API
    @SerialName("open_urls") val openUrls: List<OpenUrl>,
    @SerialName("live_urls") val liveUrls: List<LiveUrl>,
    @SerialName("area_urls") val areaUrls: List<LiveUrl>,
    // Optional snake_case from API
    @SerialName("streaks_live_urls") private val _streaksLiveUrls: List<LiveUrl>? = null,
    @SerialName("streaks_area_urls") private val _streaksAreaUrls: List<LiveUrl>? = null,
    @SerialName("streaks_info_urls") private val _streaksInfoUrls: List<CommonEventInfoUrl>? = null,
    @SerialName("info_urls") val infoUrls: List<CommonEventInfoUrl>,
    @SerialName("ppv_url") private val _ppvUrls: List<PpvUrl>? = null,
    @SerialName("senbatsu_urls") private val _senbatsuUrls: List<SenbatsuUrl>? = null,
    @SerialName("senbatsu_draw_urls") private val _senbatsuDrawUrls: List<SenbatsuDrawUrl>? = null,
    @SerialName("get_info_categories") private val _getInfoCategories: List<String>? = null,
) {
    // Non-null views of the optional lists, empty when absent
    val ppvUrls: List<PpvUrl> = _ppvUrls ?: emptyList()
    /**
     * These body properties have backing fields, so the generated serializer also treats them as
     * optional fields under their camelCase names.
     */
    val senbatsuUrls: List<SenbatsuUrl> = _senbatsuUrls ?: emptyList()
    val senbatsuDrawUrls: List<SenbatsuDrawUrl> =
        _senbatsuDrawUrls ?: emptyList()
    /**
     * For example, a payload without streaks_live_urls yields an empty streaksLiveUrls, so callers
     * can iterate it without null checks.
     */
    val streaksLiveUrls: List<LiveUrl> =
        _streaksLiveUrls ?: emptyList()
    val streaksAreaUrls: List<LiveUrl> =
        _streaksAreaUrls ?: emptyList()
    val streaksInfoUrls: List<CommonEventInfoUrl> =
        _streaksInfoUrls ?: emptyList()
    /**
     * An explicit JSON null is also replaced by an empty list.
     */
    val getInfoCategories: List<String> =
        _getInfoCategories ?: emptyList()
}
