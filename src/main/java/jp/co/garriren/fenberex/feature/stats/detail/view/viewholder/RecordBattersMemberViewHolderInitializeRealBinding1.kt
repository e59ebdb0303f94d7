package jp.co.garriren.fenberex.feature.stats.detail.view.viewholder

import jp.co.garriren.fenberex.databinding.RecordBattersMemberBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.record.RecordBattersItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import timber.log.Timber

/**
 * Waits 50 ms per position, inflates the holder's stub into a record row, binds it, and fades it
 * in while sliding it up. The binding is kept in realBinding only if all of these steps succeed.
 */
suspend fun RecordBattersMemberViewHolder.bindRecordBatter(
    position: Int,
    batterRecordItem: RecordBattersItem.BatterRecordItem
) {
    try {
        delay((position * 50).toLong())
        // Rechecks for cancellation after the wait, before any view is touched.
        currentCoroutineContext().ensureActive()
        // A ViewStub can be inflated only once. A second call throws, and the generic catch below
        // logs it.
        val recordItemBinding = RecordBattersMemberBinding.bind(binding.stub.inflate())
        bindBatterRecord(recordItemBinding, batterRecordItem)
        with(recordItemBinding.root) {
            alpha = 0f
            // The row starts 8 dp low. At a density of 2.0 that is 16 px, and it animates back to
            // 0.
            translationY = 8 * binding.root.resources.displayMetrics.density
            animate().alpha(1f).translationY(0f).start()
        }
        realBinding = recordItemBinding
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.d(e)
    }
}
