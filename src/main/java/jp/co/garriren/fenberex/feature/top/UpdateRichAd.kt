/*
 * Emits Unit on the view model's refreshEvents and suspends until emit returns.
 */
package jp.co.garriren.fenberex.feature.top

internal class UpdateRichAd(private val viewModel: TopViewModel) {
    suspend operator fun invoke() {
        viewModel.refreshEvents.emit(Unit)
    }
}
