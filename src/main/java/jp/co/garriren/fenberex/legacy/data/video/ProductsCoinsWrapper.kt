/*
 * Gson envelope unwrapping the coin_products array of a response into Coin items.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import jp.co.garriren.fenberex.legacy.data.Coin

data class ProductsCoinsWrapper(
        @SerializedName("coin_products")
        val coinProducts: List<Coin>
)
