/*
 * Thin wrapper that only calls fetchArchiveVideoList on the receiving view model.
 */
package jp.co.vk.ui.home

/**
 * ホーム初回表示のアーカイブ一覧取得。
 */
internal suspend fun HomeViewModel.fetchArchiveVideoListStep() {
    fetchArchiveVideoList()
}
