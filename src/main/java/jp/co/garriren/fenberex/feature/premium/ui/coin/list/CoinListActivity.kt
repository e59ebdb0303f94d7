/*
 * Shows the coin packs a user can buy and drives their purchase through Google Play Billing.
 * onCreate binds the list and the view model's LiveData to the views, opens a billing connection
 * and loads the coins. A tap on a pack opens a confirmation dialog whose buy button records the
 * product id as pending and starts the billing flow. The billing callbacks onProductPurchased,
 * onBillingError, onReConnect and onLaunchBillingFlow all run through launchWhenCreated, and the
 * pending id is cleared once a purchase completes or fails. Analytics events share a per-screen
 * parameter map, so later events carry the last selected coin.
 */
package jp.co.garriren.fenberex.feature.premium.ui.coin.list

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.fenberex.R
import jp.co.garriren.fenberex.activities.NetworkActivity
import jp.co.garriren.fenberex.databinding.ActivityCoinListBinding
import jp.co.garriren.fenberex.databinding.DialogPurchaseCoinBinding
import jp.co.garriren.fenberex.feature.premium.ui.dialog.CoinTermsLinkSpan
import jp.co.garriren.fenberex.feature.premium.ui.iap.BillingConnectionListener
import jp.co.garriren.fenberex.feature.premium.ui.iap.BillingManager
import jp.co.garriren.fenberex.feature.premium.utils.AnalyticsUtils
import jp.co.garriren.fenberex.legacy.data.Coin
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlinx.coroutines.launch
import java.util.HashMap

class CoinListActivity : NetworkActivity() {
    /**
     * Activity-scoped, so the coin list, loading state and pendingProductId survive configuration
     * changes.
     */
    val viewModel by viewModels<CoinListViewModel>()
    lateinit var binding: ActivityCoinListBinding
    /**
     * Sticky analytics parameters: logPurchaseEvent writes the chosen coin here and copies the
     * whole map into every event.
     */
    val analyticsParams: HashMap<String, String> = hashMapOf()
    /**
     * Null until onCreate builds the manager; onDestroy keeps the manager but drops its client.
     */
    var billingManager: BillingManager? = null

    companion object {
        private fun logPurchaseEvent(
            activity: CoinListActivity,
            coin: Coin? = null,
            eventName: String,
            transactionId: String? = null,
            transactionPlatform: String? = null
        ) {
            // A fresh map per event, so the transaction fields never leak into analyticsParams.
            // For example, after a tap on a coin with productId 100 and point 50, the later
            // complete event, which passes no coin, still sends product_id "100" and amount "50"
            // plus its transaction_id.
            val map = HashMap<String, String>()
            activity.analyticsParams.apply {
                // The selected coin is remembered for all later events
                coin?.let {
                    put("product_id", "${it.productId}")
                    put("amount", "${it.point}")
                }
                map.putAll(this)
            }
            transactionId?.let { map.put("transaction_id", it) }
            transactionPlatform?.let { map.put("transaction_platform", it) }
            AnalyticsUtils.logEvent(activity.intent, map, eventName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before any view below is touched.
        binding = ActivityCoinListBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        viewModel.also { vm ->
            val adapter = CoinListAdapter(vm.coins).also {
                binding.recyclerView.apply {
                    layoutManager = LinearLayoutManager(this@CoinListActivity)
                    adapter = it
                }
                it.onBuy = ::onBuyCoinClick
            }

            binding.imgClose.setOnClickListener {
                finish()
            }
            binding.tvTransactionsLaw.setOnClickListener(TransactionsLawClickListener(this))

            vm.totalPoint.observe(this) {
                binding.tvTotalPoint.text = it.toString()
            }

            vm.coinsUpdated.observe(this) {
                adapter.notifyDataSetChanged()
            }

            vm.isLoading.observe(this) {
                // Only hides the loading indicator; nothing in this class shows it.
                if (!it) {
                    hideLoading()
                }
            }

            vm.message.observe(this) {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }

            // Re-launches the billing flow for the pending product when the view model asks for
            // it.
            vm.shouldReconnect.observe(this) {
                if (it) {
                    onReConnect()
                }
            }

            vm.billingError.observe(this) {
                onBillingError(it)
            }
        }

        // startConnection is asynchronous, so the client may not be ready yet when fetchCoinData
        // runs just below.
        BillingManager(this, this).also {
            billingManager = it
            it.billingClient?.startConnection(BillingConnectionListener(false, it))
        }
        viewModel.fetchCoinData()
        AnalyticsUtils.logEvent(intent, eventName = "premium_coin_purchase_imp")
    }

    /**
     * Posts billing callbacks onto lifecycleScope, whose main dispatcher lets them touch views and
     * Toasts. Each block waits until the lifecycle is at least CREATED and is cancelled when the
     * activity is destroyed.
     */
    fun launchWhenCreated(block: suspend () -> Unit) {
        lifecycleScope.launch {
            lifecycle.whenCreated {
                block()
            }
        }
    }

    fun onBillingError(error: String) =
        launchWhenCreated {
            // Clearing the pending id stops a later reconnect from relaunching a flow that already
            // failed.
            viewModel.pendingProductId = null
            Toast.makeText(this@CoinListActivity, error, Toast.LENGTH_SHORT).show()
            hideLoading()
        }

    fun onProductPurchased(purchase: Purchase) =
        launchWhenCreated {
            logPurchaseEvent(
                this@CoinListActivity,
                eventName = "premium_coin_purchase_complete",
                transactionId = purchase.orderId,
                transactionPlatform = "android"
            )
            // Cleared before buyCoin so a reconnect cannot start the same purchase again.
            viewModel.pendingProductId = null
            viewModel.buyCoin(purchase)
        }

    fun onReConnect() =
        launchWhenCreated {
            viewModel.pendingProductId?.let {
                billingManager?.launchBillingFlow(it)
            }
        }

    fun onLaunchBillingFlow() =
        launchWhenCreated {
            hideLoading()
        }

    private fun onBuyCoinClick(coin: Coin) {
        logPurchaseEvent(this, coin, "premium_coin_purchase_content_tap")
        // The tap event is logged whether or not there is a connection; the popup event and the
        // dialog follow only when the network is up.
        if (TimeFormatter.isNetworkAvailable(this)) {
            logPurchaseEvent(this, coin, "premium_coin_purchase_popup_imp")
            purchaseCoin(coin)
        } else {
            showNoConnectionDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        billingManager?.let {
            // endConnection is called only on a ready client; the client is then dropped either
            // way, so later calls through billingClient?. do nothing.
            if (it.billingClient?.isReady == true) {
                it.billingClient?.endConnection()
            }
            it.billingClient = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-queries owned in-app purchases, but only when the manager reports a
        // connection, and passes the result to the manager's onPurchasesUpdated.
        billingManager?.run {
            if (isConnected) {
                billingClient?.let { client ->
                    QueryPurchasesParams.newBuilder().setProductType("inapp").build().also {
                        client.queryPurchasesAsync(it) { billingResult, purchases ->
                            onPurchasesUpdated(billingResult, purchases)
                        }
                    }
                }
            }
        }
        AnalyticsLogger.logScreenView("コインを購入する", "/coin/")
    }

    // Shows the confirmation dialog; buying needs the terms checkbox
    private fun purchaseCoin(coin: Coin) {
        val pointInt = coin.point
        // Records the product id before launching so onReConnect can retry the same product after
        // a dropped connection.
        val onBuy = {
            viewModel.pendingProductId = coin.productId.toString()
            billingManager?.launchBillingFlow(coin.productId.toString())
        }
        // Logged on every toggle, whether the box is being checked or unchecked.
        val onCheck = {
            logPurchaseEvent(this, coin, "premium_coin_purchase_popup_agree_tap")
        }
        val dialog = Dialog(this, R.style.TransparentBackgroundBottomSheetDialogTheme)
        val dialogBinding = DialogPurchaseCoinBinding.inflate(dialog.layoutInflater)
        dialogBinding.tvBuyCoinQuestion.text = getString(R.string.dialog_amount_buy_coins, pointInt)
        // Without LinkMovementMethod the CoinTermsLinkSpan would not receive taps.
        dialogBinding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        val context = dialog.context
        val builder = SpannableStringBuilder()
        val terms = SpannableStringBuilder(context.getString(R.string.dialog_coin_terms))
        // The link and colour spans cover only the terms text; the space and the agree sentence
        // appended after it stay plain.
        terms.setSpan(CoinTermsLinkSpan(dialog, context), 0, terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color = ContextCompat.getColor(context, R.color.coin_information_owned_coins_color)
        terms.setSpan(ForegroundColorSpan(color), 0, terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(terms)
        builder.append(" ")
        builder.append(SpannableStringBuilder(context.getString(R.string.dialog_coin_terms_agree)))
        dialogBinding.tvTerms.text = builder
        dialogBinding.imgCheckBox.setOnClickListener {
            dialogBinding.imgCheckBox.isSelected = !dialogBinding.imgCheckBox.isSelected
            onCheck()
        }
        dialogBinding.tvBuy.setOnClickListener {
            // The dialog is dismissed before the billing flow opens its own UI.
            dialog.dismiss()
            onBuy()
        }
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }

}
