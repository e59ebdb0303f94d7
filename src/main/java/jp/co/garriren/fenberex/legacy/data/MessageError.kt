package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * Gson model holding only the message found under the JSON key android.
 */
data class MessageError(
    @SerializedName("android") val androidMessageError: String
)
