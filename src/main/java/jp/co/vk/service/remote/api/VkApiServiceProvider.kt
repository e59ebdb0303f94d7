/*
 * Holds a shared VkApiService built from the API base URL that VkStatusPersistence reports. Two
 * collectors start at construction: one copies each new non-empty base URL from the persisted
 * status into a state flow, and the other builds a fresh service for every value of that flow and
 * caches it. provide() returns the cached service when one exists. Otherwise it reads the first
 * persisted status itself and builds and caches a service from it. imagePath is derived from
 * whichever base URL is current at the moment it is read.
 */
package jp.co.vk.service.remote.api

import java.util.concurrent.atomic.AtomicReference

import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

import timber.log.Timber

class VkApiServiceProvider(
    private val showDebugLog: Boolean,
    private val ioDisPatcher: CoroutineDispatcher,
    private val vkStatusPersistence: VkStatusPersistence
) {

    /**
     * SupervisorJob keeps a failure in one launched collector from cancelling the other.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Starts empty, so until a status arrives imagePath is just "data/apps/".
     */
    private val _apiServiceBaseUrl: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Written both by the init collector and by provide(), so reads and writes go through an
     * atomic reference.
     */
    private val _vkApi = AtomicReference<VkApiService?>(null)

    /**
     * Plain concatenation adds no separator, so the base URL must already end with a slash for the
     * path to join correctly.
     */
    val imagePath: String
        get() = _apiServiceBaseUrl.value + "data/apps/"

    init {
        vkStatusPersistence
            .status
            .map { it.apiServiceBaseUrl }
            .onEach { next ->
                val cur = _apiServiceBaseUrl.value
                // Empty values are skipped, so a blank persisted URL never replaces a usable one.
                if (next.isNotEmpty() && next != cur) {
                    _apiServiceBaseUrl.value = next
                }
            }.launchIn(scope)

        // Each distinct non-empty URL builds a new service and replaces the cached one, so later
        // provide() calls pick up the new URL.
        _apiServiceBaseUrl.onEach { next ->
            if (next.isNotEmpty()) {
                val service = createVkApiService(next)
                _vkApi.set(service)
            }
        }.launchIn(scope)
    }

    /**
     * Returns null when the status flow emits nothing or has an empty URL, or when reading it
     * fails.
     */
    suspend fun provide(): VkApiService? = withContext(ioDisPatcher) {
        _vkApi.get()?.let { return@withContext it }

        // Cancellation is rethrown; a timeout or any other error becomes a failed result.
        val baseUrlResult = coroutineScope {
            try {
                // Suspends until the first emission, and yields null if the flow completes without
                // emitting.
                val status = vkStatusPersistence.status.firstOrNull()
                Result.success(status?.apiServiceBaseUrl)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        val baseUrl = baseUrlResult.getOrNull()
        if (baseUrl.isNullOrEmpty()) {
            // Only a failed read is logged. A missing or empty URL returns null silently.
            baseUrlResult.exceptionOrNull()?.let(Timber::e)
            return@withContext null
        }

        // Concurrent callers that miss the cache may each build a service, and the last set()
        // wins.
        createVkApiService(baseUrl).also {
            _vkApi.set(it)
        }
    }

    private fun createVkApiService(baseUrl: String) = VkApiServiceFactory(
        baseUrl,
        showDebugLog
    ).create()
}
