/*
 * Fetches the app setting, optionally from cache, and writes each non-null result back through the
 * same repository before returning it. The work runs on the default dispatcher.
 */
package jp.co.garriren.fenberex.usecase.app

import com.fenberex.core.di.DefaultDispatcher
import javax.inject.Inject

import jp.co.garriren.fenberex.model.app.AppSetting
import jp.co.garriren.fenberex.repository.app.AppSettingRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAppSettingUseCaseImpl @Inject constructor(
    @DefaultDispatcher val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val repo: AppSettingRepository
) : GetAppSettingUseCase {
    override suspend fun invoke(useCache: Boolean): AppSetting? = withContext(defaultDispatcher) {
        // A null result from get returns null at once and skips save, so nothing is written in
        // that case.
        val setting = repo.get(useCache) ?: return@withContext null
        repo.save(setting)
        return@withContext setting
    }
}
