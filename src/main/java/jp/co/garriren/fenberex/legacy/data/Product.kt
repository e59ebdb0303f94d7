package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * コイントランザクション商品表現
 */
data class Product(
        @SerializedName("id") val id: Int,
        @SerializedName("type") val type: Int,
        @SerializedName("name") val name: String
)
