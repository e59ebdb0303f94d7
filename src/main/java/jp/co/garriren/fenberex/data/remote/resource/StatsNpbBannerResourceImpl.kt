/*
 * Loads the NPB stats banner from the static resource API, wrapping the call in a Result. A
 * timeout or other thrown error becomes a logged warning and a null return instead of an
 * exception. A successful response body is mapped to NpbBanner.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.model.stats.NpbBanner
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.util.concurrent.CancellationException

@Suppress("BlockingMethodInNonBlockingContext")
class StatsNpbBannerResourceImpl(
    private val api: SpblStaticResourceApi
) : StatsNpbBannerResource {

    override suspend fun get(): NpbBanner? = coroutineScope {
        coroutineScope {
            // Timeouts become failures; any other cancellation is propagated
            try {
                Result.success(api.getStatsNpbBanner())
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
            .run {
                // A non-successful response or an empty body also gives null, but without logging.
                // Only a thrown exception reaches Timber.
                getOrNull()?.let {
                    if (it.isSuccessful) {
                        it.body()?.let { banner -> NpbBanner(banner.destinationUrl, banner.imageUrl) }
                    } else null
                } ?: run {
                    exceptionOrNull()?.let { Timber.w(it) }
                    null
                }
            }
    }
}
