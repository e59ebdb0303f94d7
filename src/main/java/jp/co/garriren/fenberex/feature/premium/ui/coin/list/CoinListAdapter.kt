/*
 * Binds each coin of a fixed list to an inflated row and passes buy taps to a callback the screen
 * can replace.
 */
package jp.co.garriren.fenberex.feature.premium.ui.coin.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.ItemCoinBinding
import jp.co.garriren.fenberex.legacy.data.Coin

/** The coin products, each with its amount, its price and a buy button that hands the coin to [onBuy]. */
class CoinListAdapter(private val coins: List<Coin>) : RecyclerView.Adapter<CoinListAdapter.CoinHolder>() {
    /**
     * A no-op until the screen assigns it. It is read when a tap happens, so a later assignment
     * still reaches rows already bound.
     */
    var onBuy: (Coin) -> Unit = {}

    class CoinHolder(val binding: ItemCoinBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CoinHolder(ItemCoinBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = coins.size

    override fun onBindViewHolder(holder: CoinHolder, position: Int) {
        // The position indexes the list directly, so the list must not change without the adapter
        // being notified.
        val coin = coins[position]
        val context = holder.itemView.context
        holder.binding.tvCoinAmount.text = context.getString(R.string.coin_amount, coin.point)
        holder.binding.tvCoinPrice.text = context.getString(R.string.coin_price, coin.price.toInt())
        // Each bind sets a new listener that captures this row's coin, so a recycled row never
        // buys the coin it showed before.
        holder.binding.tvBuy.setOnClickListener { onBuy(coin) }
    }
}
