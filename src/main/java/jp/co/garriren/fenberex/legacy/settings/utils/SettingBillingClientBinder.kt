/*
 * Ties Google Play Billing calls to the settings fragment's view lifecycle, so results and
 * disconnects reach the fragment only through the view lifecycle scope, once that lifecycle is at
 * least CREATED. Work launched this way is cancelled when the view is destroyed.
 */
package jp.co.garriren.fenberex.legacy.settings.utils

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import jp.co.garriren.fenberex.legacy.settings.SettingsFragment
import kotlinx.coroutines.launch

// Runs the block in the view lifecycle scope once the view lifecycle is at least CREATED.
private fun SettingsFragment.launchWhenCreated(block: suspend () -> Unit) {
    // Returns without running the block when there is no view lifecycle owner, so a billing
    // callback arriving then is dropped.
    val owner = viewLifecycleOwnerLiveData.value ?: return
    owner.lifecycleScope.launch {
        owner.lifecycle.whenCreated {
            block()
        }
    }
}

internal fun SettingsFragment.queryPurchasesAsync(
    billingClient: BillingClient,
    listener: (BillingResult, List<Purchase>) -> Unit
) {
    // Unlike launchWhenCreated, viewLifecycleOwner throws when there is no view, so call this only
    // while the view exists.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.whenCreated {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                listener
            )
        }
    }
}

internal fun SettingsFragment.startConnection(
    billingClient: BillingClient,
    resultHandler: (BillingResult) -> Unit,
    disconnectHandler: () -> Unit,
) {
    // Both callbacks are re-dispatched through launchWhenCreated rather than run directly.
    billingClient.startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            launchWhenCreated {
                resultHandler(billingResult)
            }
        }

        override fun onBillingServiceDisconnected() {
            launchWhenCreated {
                disconnectHandler()
            }
        }
    })
}
