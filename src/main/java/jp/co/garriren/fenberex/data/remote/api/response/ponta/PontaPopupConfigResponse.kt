package jp.co.garriren.fenberex.data.remote.api.response.ponta

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ポンタポップアップ設定レスポンス
 */
@Serializable
data class PontaPopupConfigResponse(
    /** ポップアップ表示フラグ */
    val launch: Boolean,
    /** 最終更新日時 */
    @SerialName("last_update")
    val lastUpdate: String,
    /** 画像URL */
    val image: String,
    /** ボタンテキスト */
    @SerialName("button_title")
    val buttonTitle: String,
    /** ボタンリンクURL */
    val url: String,
    /** キャンペーンテキスト */
    @SerialName("campaign_title")
    val campaignTitle: String,
)
