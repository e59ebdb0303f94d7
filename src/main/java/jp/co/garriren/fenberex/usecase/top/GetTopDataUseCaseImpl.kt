/*
 * Fetches top data on the injected dispatcher, records its version in the store, saves it through
 * the repository and returns it.
 */
package jp.co.garriren.fenberex.usecase.top

import jp.co.garriren.fenberex.model.top.TopData
import jp.co.garriren.fenberex.repository.top.TopRepository
import jp.co.garriren.fenberex.repository.top.TopDataStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetTopDataUseCaseImpl(
    private val dispatcher: CoroutineDispatcher,
    private val store: TopDataStore,
    private val repository: TopRepository
) {

    /**
     * A null result throws RuntimeException before either write, so the stored version and saved
     * data stay as they were; both writes run on the caller's context.
     */
    suspend operator fun invoke(forceReload: Boolean): TopData {
        // データ取得
        val data = withContext(dispatcher) {
            repository.getTopData(forceReload)
        } ?: throw RuntimeException()

        // 最終取得時バージョン情報を更新
        store.setLastVersion(data.version)

        // 取得したデータを保存
        repository.saveTopData(data)

        return data
    }
}
