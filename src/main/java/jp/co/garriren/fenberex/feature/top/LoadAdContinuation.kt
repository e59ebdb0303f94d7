/*
 * Stores a resumed result, sets the label's sign bit, then calls the view model's loadAd again.
 */
package jp.co.garriren.fenberex.feature.top

internal class LoadAdContinuation(private val viewModel: TopViewModel) {
    var result: Any? = null

    var label: Int = 0

    suspend fun resume(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return viewModel.loadAd()
    }
}
