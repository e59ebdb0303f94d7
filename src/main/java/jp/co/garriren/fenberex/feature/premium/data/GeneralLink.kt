/*
 * Gson maps the JSON keys "button_label" and "url" into a labelled link.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class GeneralLink(
    @SerializedName("button_label") val buttonLabel: String,
    @SerializedName("url") val url: String
)
