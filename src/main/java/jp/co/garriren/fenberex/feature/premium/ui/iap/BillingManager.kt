package jp.co.garriren.fenberex.feature.premium.ui.iap

import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.fenberex.R
import jp.co.garriren.fenberex.feature.premium.ui.coin.list.CoinListActivity

/**
 * The coin shop's Google Play billing: buys a coin product (launchBillingFlow) and hands each purchase that Play
 * reports to the screen, which charges it on the server. Once the server has charged it, the purchase is consumed so
 * that the same coins can be bought again. Until Play answers with a purchase, nothing is paid.
 */
class BillingManager(val activity: CoinListActivity, owner: LifecycleOwner) : PurchasesUpdatedListener {
    var billingClient: BillingClient? = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    var isConnected = false

    init {
        activity.viewModel.purchaseSucceeded.observe(owner) { purchase ->
            billingClient?.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
        }
    }

    /** Without a connection, connects first; the pending product is bought once it is ready (onReConnect). */
    fun launchBillingFlow(productId: String) {
        val client = billingClient ?: return
        if (!isConnected) {
            client.startConnection(BillingConnectionListener(true, this))
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, details ->
            val productDetails = details.firstOrNull()
            if (result.responseCode != BillingClient.BillingResponseCode.OK || productDetails == null) {
                onError()
                return@queryProductDetailsAsync
            }
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
                )
                .build()
            client.launchBillingFlow(activity, params)
            activity.onLaunchBillingFlow()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            onError()
            return
        }
        purchases.orEmpty()
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .forEach { activity.onProductPurchased(it) }
    }

    fun onError() {
        activity.onBillingError(activity.getString(R.string.coin_purchase_error))
    }
}

/** Keeps the connection state; a connection made for a waiting purchase ([reconnect]) asks the screen to buy it. */
class BillingConnectionListener(
    private val reconnect: Boolean,
    private val manager: BillingManager,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        manager.isConnected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        when {
            !reconnect -> Unit
            manager.isConnected -> manager.activity.viewModel.shouldReconnect.postValue(true)
            else -> manager.onError()
        }
    }

    override fun onBillingServiceDisconnected() {
        manager.isConnected = false
    }
}
