/*
 * Three outcomes of checking a premium product's purchase, each keeping the checked product ID.
 */
package jp.co.garriren.fenberex.model.premium

/**
 * The private constructor limits subclasses to the three nested outcomes.
 */
sealed class PremiumProductAcquisitionStatus private constructor(val productId: String) {

    /** 商品情報が取得できなかった */
    class NotFound(productId: String) : PremiumProductAcquisitionStatus(productId)

    /** 商品は取得できたが、未購入だった */
    class NotOwned(productId: String) : PremiumProductAcquisitionStatus(productId)

    /** 商品の購入済みが確認できた */
    class Owned(productId: String) : PremiumProductAcquisitionStatus(productId)

}
