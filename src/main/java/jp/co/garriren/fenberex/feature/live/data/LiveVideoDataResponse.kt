package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

/**
 * ライブ動画の基本情報
 * */
data class LiveVideoDataResponse(
    @SerializedName("lastupdate")
    val lastUpdate: String,
    @SerializedName("headerimg")
    val headerImg: LiveVideoDataImg,
    @SerializedName("gameinfo")
    val gameInfo: LiveVideoDataGameInfo,
    @SerializedName("live")
    val live: LiveVideDataLive
)
