/*
 * Lazily builds and caches one API service on the IO dispatcher, taking its base URL from the
 * first persisted status value. While no non-empty URL can be read, provide returns null and logs
 * any read error, and the next call tries again; once a service is built, it is returned without
 * reading the status.
 */
package jp.co.vk.service.remote.api.national

import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber

class VkNationalTournamentApiServiceProvider(
    private val showDebugLog: Boolean,
    private val ioDisPatcher: CoroutineDispatcher,
    private val vkStatusPersistence: VkStatusPersistence,
) {
    /**
     * Null until a service is built; nothing here resets it.
     */
    private val _vkApi = MutableStateFlow<VkNationalTournamentApiService?>(null);
    suspend fun provide(): VkNationalTournamentApiService? = withContext(ioDisPatcher) {
        _vkApi.value?.let { return@withContext it }
        // Cancellation is rethrown; timeouts and other errors become a failed result.
        val baseUrlResult = coroutineScope {
            try {
                Result.success(vkStatusPersistence.status.firstOrNull()?.apiServiceBaseUrl)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        // No stored status, a null URL or an empty URL leaves the cache unset.
        if (baseUrlResult.isSuccess
            && baseUrlResult.getOrNull()?.isNotEmpty() == true
        ) {
            _vkApi.value = VkNationalTournamentApiBuilder(
                VkNationalTournamentApiConfig(
                    baseUrl = baseUrlResult.getOrNull()!!,
                    showDebugLog = showDebugLog
                )
            ).create()
            return@withContext _vkApi.value
        }
        baseUrlResult.onFailure { Timber.e(it) }
        return@withContext null;
    }
}
