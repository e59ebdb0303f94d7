/*
 * An option parsed from the id and name keys, plus an isSelected flag that has no SerializedName.
 * toString returns only the name.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class Condition(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    var isSelected: Boolean = false
) {
    override fun toString(): String = name
}
