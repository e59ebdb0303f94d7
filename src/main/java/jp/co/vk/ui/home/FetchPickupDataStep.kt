/*
 * Thin wrapper that only calls fetchPickupData on the receiving view model.
 */
package jp.co.vk.ui.home

/**
 * ホーム初回表示のピックアップ取得。
 */
internal suspend fun HomeViewModel.fetchPickupDataStep() {
    fetchPickupData()
}
