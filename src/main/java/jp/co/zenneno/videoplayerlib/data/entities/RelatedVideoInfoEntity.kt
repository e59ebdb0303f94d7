/*
 * Holds one related-video record parsed by Gson. @SerializedName maps the JSON's snake_case keys
 * onto camelCase properties, and nested cue points, custom fields, link, sources and text tracks
 * are parsed into their own types.
 */
package jp.co.zenneno.videoplayerlib.data.entities

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection and does not check Kotlin nullability, so a missing key can
 * leave a non-null property null.
 */
data class RelatedVideoInfoEntity (
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("ad_keys")
    val adKeys: String?,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("cue_points")
    val cuePoints: List<CuePoint>,
    @SerializedName("custom_fields")
    val customFields: CustomFields,
    val description: String?,
    val duration: Int,
    val economics: String,
    val id: String,
    val link: Link?,
    @SerializedName("long_description")
    val longDescription: String?,
    val name: String,
    @SerializedName("offline_enabled")
    val offlineEnabled: Boolean,
    @SerializedName("published_at")
    val publishedAt: String,
    @SerializedName("reference_id")
    val referenceId: String,
    val sources: List<Source>,
    val tags: List<Any>,
    @SerializedName("text_tracks")
    val textTracks: List<TextTrack>,
    @SerializedName("updated_at")
    val updatedAt: String
)
