/*
 * Models one cue point as Gson reads it, mapping the JSON key force_stop onto forceStop.
 */
package jp.co.zenneno.videoplayerlib.data.entities

import com.google.gson.annotations.SerializedName

data class CuePoint(
    val id: String,
    val name: String,
    val type: String,
    val time: Double,
    val metadata: Any?,
    @SerializedName("force_stop")
    val forceStop: Boolean
)
