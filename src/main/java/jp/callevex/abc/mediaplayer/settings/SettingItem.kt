package jp.callevex.abc.mediaplayer.settings

/**
 * 設定項目を表すデータクラス
 * @param title 設定項目のタイトル（例: "字幕の選択", "再生速度"）
 * @param currentValue 現在値（例: "未選択", "標準"）
 * @param type 設定タイプ
 */
data class SettingItem(
    val title: String,
    val currentValue: String,
    val type: SettingType
)
