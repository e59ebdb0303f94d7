/*
 * Opens the coin shop with the app from appOnLocalServer and waits until the balance and item
 * texts appear. It then checks the item count and a purchase that Google Play cannot pay for here.
 */
package jp.co.garriren.fenberex.screens

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenberex.R
import jp.co.garriren.fenberex.feature.premium.ui.coin.list.CoinListActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoinListActivityTest {
    private fun openCoinShop(): CoinListActivity {
        val app = appOnLocalServer()
        val activity = open(CoinListActivity::class.java, Intent(app, CoinListActivity::class.java))
        // Waits for the balance of 350 and the item texts before either test reads the list.
        waitUntil { activity.texts().containsAll(listOf("350", "120コイン", "¥490", "1000コイン")) }
        return activity
    }

    @Test
    fun coinShopShowsTheCoinsOnSaleAndTheBalance() {
        val activity = openCoinShop()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun buyingWithoutPaymentFromGooglePlayChargesNoCoins() {
        val activity = openCoinShop()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicks buy on the second item; findViewHolderForAdapterPosition is null unless that row
        // is bound, and the !! turns that into a failure.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_buy).performClick()
        // The confirm dialog is the last shown dialog that has the question view.
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<TextView?>(R.id.tv_buy_coin_question) != null }
        assertEquals("500コインを購入しますか？", dialog.findViewById<TextView>(R.id.tv_buy_coin_question).text.toString())
        dialog.findViewById<TextView>(R.id.tv_buy).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "購入できませんでした" }
        // No charge_android request reached the local server, and the balance is still 350.
        assertTrue(LocalServer.requests.none { it.path.orEmpty().contains("charge_android") })
        assertEquals("350", activity.findViewById<TextView>(R.id.tv_total_point).text.toString())
    }
}
