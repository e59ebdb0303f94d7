/*
 * Names a video program by id and name, where absent JSON keys leave 0 and an empty string.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideoProgram(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
) : Serializable
