package jp.co.garriren.fenberex.legacy.api

import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.Receipt
import jp.co.garriren.fenberex.legacy.data.coin.ChargeProductCoinResponse
import jp.co.garriren.fenberex.legacy.data.video.CoinBalancesWrapper
import jp.co.garriren.fenberex.legacy.data.video.ProductsCoinsWrapper
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The older screens' API (v5) in suspending form: the coin shop's products, balance and charge (ApiV3Helper's paths). */
interface ApiService {
    @GET("v5/products/coins")
    suspend fun getProductsCoins(@Query("payment_method") paymentMethod: Int): AbsResponse<ProductsCoinsWrapper>

    @GET("v5/products/coins/balances")
    suspend fun getCoinBalances(): AbsResponse<CoinBalancesWrapper>

    /** Charges the coins of a Google Play purchase, given its receipt. */
    @POST("v5/products/coins/charge_android")
    suspend fun chargeProductCoin(@Body receipt: Receipt): ChargeProductCoinResponse
}
