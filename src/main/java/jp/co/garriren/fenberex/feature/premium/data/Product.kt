/*
 * Gson-mapped model of a product with a numeric id and type.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * type is kept as a raw Int code, with no mapping in this class.
 */
data class Product(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("name") val name: String,
)
