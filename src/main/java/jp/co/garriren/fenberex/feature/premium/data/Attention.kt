/*
 * Holds two optional AttentionVideo entries, read from the video_pass and video keys; either one
 * is null when its key is absent.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class Attention(
    @SerializedName("video_pass")
    val videoPass: AttentionVideo? = null,
    @SerializedName("video")
    val video: AttentionVideo? = null
)
