package jp.co.vk.ui.home

/**
 * ホーム初回表示の記事データ取得 [fetchArticleData] を実行する。
 */
internal suspend fun HomeViewModel.fetchArticleDataStep() {
    // Kept as its own step so the initial home load can run it.
    fetchArticleData()
}
