/*
 * Loads a game detail with the repository's default cache setting, fetches it again with
 * CachePreference.Force, merges the two, saves the merge and returns only the first result. If the
 * first lookup gives null, nothing is re-fetched or saved.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import jp.co.garriren.fenberex.repository.stats.StatsRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetNpbGameDetailUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {
    suspend operator fun invoke(gameId: String): NpbGameDetail? {
        return withContext(defaultDispatcher) {
            // 1. 既定の設定で取得する。取得できなければ null を返す。
            val oldDetail = statsRepo.getNpbGameDetail(gameId)
            if (oldDetail == null) return@withContext null

            // 2. CachePreference.Force で取得する
            val newDetail = statsRepo.getNpbGameDetail(
                gameId,
                StatsRepository.CachePreference.Force
            )

            // 3. 2 で取得できた場合は欠けている値を補って統合する
            val refreshedDetail = newDetail?.let { newDetail -> oldDetail.deriveFrom(newDetail) } ?: oldDetail

            // 4. 統合した結果を保存
            statsRepo.saveNpbGameDetail(gameId, refreshedDetail)

            // 5. 呼び出し元には統合前の 1 の結果を返す
            oldDetail
        }
    }

    /**
     * The receiver's fields all win, and the parameter only fills a null recentResult. For
     * example, a receiver with a null recentResult and a parameter with one set takes the
     * parameter's value, while two non-null values keep the receiver's.
     */
    private fun NpbGameDetail.deriveFrom(oldDetail: NpbGameDetail): NpbGameDetail {
        return copy(
            recentResult = recentResult ?: oldDetail.recentResult,
        )
    }
}
