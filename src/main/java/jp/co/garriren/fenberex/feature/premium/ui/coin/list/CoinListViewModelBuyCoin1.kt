/*
 * Charges a billing purchase to the server with its receipt and reports the outcome through the
 * view model's observable fields. Loading is shown for the whole call. On server success the
 * purchase is posted and balances are reloaded via suspendGetCoinBalances. Any thrown error or
 * unsuccessful response sets purchaseFailed.
 */
package jp.co.garriren.fenberex.feature.premium.ui.coin.list

import com.android.billingclient.api.Purchase
import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.Receipt
import jp.co.garriren.fenberex.legacy.data.coin.ChargeProductCoinResponse
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

internal suspend fun buyCoin(
    viewModel: CoinListViewModel,
    receipt: Receipt,
    purchase: Purchase,
) {
    viewModel.isLoading.value = true

    // Timeouts become failures, other cancellations are rethrown
    val responseResult: Result<ChargeProductCoinResponse> = coroutineScope {
        try {
            Result.success(Client.apiV3.chargeProductCoin(receipt))
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    responseResult
        .onSuccess { response ->
            if (response.isSuccess()) {
                viewModel.purchaseSucceeded.postValue(purchase)
                val coinBalances = suspendGetCoinBalances()
                // If the balance fetch returns null, the old totals stay unchanged while the
                // purchase still counts as succeeded.
                if (coinBalances != null) {
                    viewModel.totalCoins = coinBalances.totalCoins
                    viewModel.coinBalance.value = coinBalances.totalCoins
                }
            } else {
                viewModel.purchaseFailed.value = true
            }
        }
        .onFailure { t ->
            Timber.i(t)
            viewModel.purchaseFailed.value = true
        }

    viewModel.isLoading.value = false
}
