/*
 * Says whether a feature is enabled and gives its URL; missing keys leave it disabled.
 */
package jp.co.garriren.fenberex.legacy.data.manga

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ComicFeature(
        @SerializedName("enabled") val isEnabled: Boolean = false,
        @SerializedName("url") val url: String? = null
) : Serializable
