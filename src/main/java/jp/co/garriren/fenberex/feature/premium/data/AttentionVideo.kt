/*
 * Maps product_id and attention_text into one entry, which Attention uses for both its video_pass
 * and video keys.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class AttentionVideo(
    @SerializedName("product_id")
    val productId: Int = 0,
    @SerializedName("attention_text")
    val attentionText: String = ""
)
