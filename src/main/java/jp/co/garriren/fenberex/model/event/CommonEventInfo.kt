package jp.co.garriren.fenberex.model.event

/**
 * 共通計測送信項目
 */
data class CommonEventInfo(
    /* 識別用ID */
    val id: Long,
    /* 上記以外の共通計測送信項目 */
    val items: Map<String, String>
)
