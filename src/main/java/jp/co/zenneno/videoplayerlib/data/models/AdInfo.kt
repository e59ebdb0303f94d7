package jp.co.zenneno.videoplayerlib.data.models

/**
 * The ad an ad event is about.
 */
data class AdInfo(
    var adId: String? = null,
    var adTitle: String? = null,
)
