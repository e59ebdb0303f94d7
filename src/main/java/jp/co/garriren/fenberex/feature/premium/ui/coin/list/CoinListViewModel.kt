package jp.co.garriren.fenberex.feature.premium.ui.coin.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.fenberex.R
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.Coin
import jp.co.garriren.fenberex.legacy.data.Receipt
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The coin shop: the coin products on sale, the user's coin balance, and the purchase in flight. A purchase that
 * Google Play reports is charged on the server with its receipt (buyCoin), which then gives the new balance.
 */
class CoinListViewModel(application: Application) : AndroidViewModel(application) {
    /** The adapter keeps this list, so it is filled in place. */
    val coins = mutableListOf<Coin>()
    val coinsUpdated = MutableLiveData<Unit>()
    val coinBalance = MutableLiveData<Int>()
    val totalPoint: LiveData<Int> get() = coinBalance
    var totalCoins = 0
    val isLoading = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()
    val shouldReconnect = MutableLiveData<Boolean>()
    val billingError = MutableLiveData<String>()
    val purchaseSucceeded = MutableLiveData<Purchase>()
    val purchaseFailed = MutableLiveData<Boolean>()
    var pendingProductId: String? = null

    fun fetchCoinData() {
        isLoading.value = true
        viewModelScope.launch {
            runCatching { Client.apiV3.getProductsCoins(PAYMENT_METHOD_GOOGLE_PLAY) }
                .onSuccess { response ->
                    coins.clear()
                    coins += response.response?.coinProducts.orEmpty()
                    coinsUpdated.value = Unit
                }
                .onFailure {
                    Timber.i(it)
                    message.value = getApplication<Application>().getString(R.string.msg_no_connection)
                }
            suspendGetCoinBalances()?.let {
                totalCoins = it.totalCoins
                coinBalance.value = it.totalCoins
            }
            isLoading.value = false
        }
    }

    /** The Play receipt is the purchase's JSON, signed by its signature. */
    fun buyCoin(purchase: Purchase) {
        viewModelScope.launch { buyCoin(this@CoinListViewModel, Receipt(purchase.originalJson, purchase.signature), purchase) }
    }

    private companion object {
        /** The coins sold through Google Play billing. */
        const val PAYMENT_METHOD_GOOGLE_PLAY = 2
    }
}
