/*
 * Callable contract taking a product id and a title for the ShowPremiumPass event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowPremiumPassUseCase {
    operator fun invoke(productId: String, title: String)
}
