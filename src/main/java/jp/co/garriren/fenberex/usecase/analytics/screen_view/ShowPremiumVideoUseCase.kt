/*
 * Callable contract taking a product id and a title for the ShowPremiumVideo event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowPremiumVideoUseCase {
    operator fun invoke(productId: String, title: String)
}
