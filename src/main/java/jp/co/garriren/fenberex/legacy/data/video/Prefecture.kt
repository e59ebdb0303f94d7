/*
 * Serializable id and name pair for a prefecture, with 0 and blank defaults.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Prefecture(

        @SerializedName("id")
        val id: Int = 0,

        @SerializedName("name")
        val name: String = ""
) : Serializable
