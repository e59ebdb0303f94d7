/*
 * Holds the app's nullable ad tag and log URL settings, all null until assigned. The companion
 * keeps slash-separated path strings; the ones ending in "/" pair with a separate "item" constant,
 * while STR_ELEMENT_LOG_PLAY_URL already ends in "/item".
 */
package jp.callevex.abc.mediaplayer.data.entities

/**
 * @Description アプリ設定値
 */
class AppConfigEntity {
    /**
     * 広告リクエストURL
     */
    var adTagXmlUrl: String? = null

    /**
     * ログベースURL
     */
    var logBaseUrl: String? = null

    /**
     * ログ再生URL
     */
    var logPlayUrl: String? = null

    /**
     * ログストリームURL
     */
    var logStreamUrls: List<String>? = null

    companion object {
        const val STR_ELEMENT_AD_TAG_XML_URL = "adTagXmlUrl/android"
        const val STR_ELEMENT_LOG_BASE_URL = "abcLogBaseUrl/android"
        const val STR_ELEMENT_LOG_PLAY_URL = "abcLogPlayerUrl/default/item"
        /**
         * Stream and player-log paths stop at "/" and leave the child name to their ITEM
         * constants.
         */
        const val STR_ELEMENT_LOG_STREAM_URLS =
            "abcLogStreamUrl/default/"
        const val STR_ELEMENT_LOG_STREAM_URLS_ITEM = "item"
        const val STR_ELEMENT_PLAY_LOG_DEFAULT_URLS =
            "abcPlayerLogUrl/default/"

        const val STR_ELEMENT_PLAY_LOG_ANDROID_URLS =
            "abcPlayerLogUrl/android/"
        const val STR_ELEMENT_PLAY_LOG_URLS_ITEM = "item"
    }
}
