package jp.co.garriren.fenberex.model.vk.live

/**
 * 今日のライブ動画
 */

data class TodayLive(
    val movieId: String, val provider: String?, val providerUrl: String?, val subProvider: String?
)
