package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

/**
 * お知らせ情報を格納するデータクラス
 * @property theme String 標題
 * @property color String カラーコード
 * @property label String ラベル
 * @property type String 内容
 * @property target String 対象
 */
@Serializable
data class InformationResponse(
    val theme: String = "",
    val color: String = "",
    val label: String = "",
    val type: String = "",
    val target: String = ""
)
