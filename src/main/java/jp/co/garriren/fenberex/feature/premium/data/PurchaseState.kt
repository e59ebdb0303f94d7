/*
 * Pairs a purchase success flag with an optional, default-null date.
 */
package jp.co.garriren.fenberex.feature.premium.data

data class PurchaseState(
    val isSuccess: Boolean,
    val date: String? = null
)
