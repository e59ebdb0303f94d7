/*
 * Fetches the coin balances from the API and returns null instead of throwing when the request
 * fails or times out. Failures are logged at info level. A response lacking the wrapper or its
 * balances also yields null, so callers need only a null check.
 */
package jp.co.garriren.fenberex.feature.premium.ui.coin.list

import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.CoinBalances
import jp.co.garriren.fenberex.legacy.data.video.CoinBalancesWrapper
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

internal suspend fun suspendGetCoinBalances(): CoinBalances? = coroutineScope {
    // Timeouts become failures, other cancellations are rethrown
    val coinBalancesResult: Result<AbsResponse<CoinBalancesWrapper>> = coroutineScope {
        try {
            Result.success(Client.apiV3.getCoinBalances())
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    coinBalancesResult.onFailure { t -> Timber.i(t) }

    val response = coinBalancesResult.getOrNull()
    val coinBalancesWrapper = response?.response
    val coinBalances = coinBalancesWrapper?.coinBalances

    coinBalances
}
