package jp.co.garriren.fenberex.model.anyteam

/**
 * ポップアップ設定
 */
data class AnyTeamPopup(
    val canLaunch: Boolean, // enable/disable flag
    val lastUpdate: String, // 最終更新日時
    val imageUrl: String, // ポップアップ画像のurlアドレス
    val title: String, // ポップアップタイトル
    val buttonTitle: String, // ポップアップボタンのタイトル
    val linkUrl: String // ポップアップボタンをタップした時のリンクアドレス
)
