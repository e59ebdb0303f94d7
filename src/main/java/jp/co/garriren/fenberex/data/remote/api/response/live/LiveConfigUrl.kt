package jp.co.garriren.fenberex.data.remote.api.response.live

/**
 * ライブ config API の URL 設定の共通フィールド
 */
sealed interface LiveConfigUrl {
    val url: String
    val match: UrlMatchType
    /**
     * LiveUrl fills this from the JSON key "get_pattern".
     */
    val getPattern: List<ExecutionPattern>
}
