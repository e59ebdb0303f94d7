/*
 * Holds what an update prompt needs: version limits, display text and store link.
 */
package jp.co.garriren.fenberex.usecase.app

data class AppUpdate(
    val forcingVersion: Int, // 強制アップデートするバージョンの最大の値
    val currentAppVersion: Int, // 最新のアプリバージョン
    val title: String,
    val message: String,
    val storeUrl: String
)
