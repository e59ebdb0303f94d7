/*
 * Loads pitching stats through pitchingLoader, hands them once to expandableGroup.g as
 * BattingOrderItem rows, flips expandableGroup.b and reports the resulting change in itemCount,
 * then rotates the expand icon to match the new value of b.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.progress

import android.animation.ObjectAnimator
import android.view.View
import jp.co.garriren.fenberex.databinding.ProgressAllBattingGroupItemBinding

internal suspend fun ProgressAllBattingGroupItem.fetchPitchings(binding: ProgressAllBattingGroupItemBinding) {
    val pitchings = pitchingLoader.invoke(pitchingLoaderArg)

    if (!isPitchingsLoaded) {
        expandableGroup.g(
            pitchings.mapIndexed { index, pitchingStats ->
                BattingOrderItem(pitchingStats, pitchings.size - index)
            },
        )
    }

    // 展開状態を切り替え、増減した件数だけ通知する
    val heightBefore = expandableGroup.itemCount
    expandableGroup.b = !expandableGroup.b
    val heightAfter = expandableGroup.itemCount

    // A shrink is passed to a.d starting at the new count; otherwise the growth is passed to l
    // starting at the old count.
    if (heightBefore > heightAfter) {
        expandableGroup.a.d(expandableGroup, heightAfter, heightBefore - heightAfter)
    } else {
        expandableGroup.l(heightBefore, heightAfter - heightBefore)
    }

    if (expandableGroup.b) {
        ObjectAnimator.ofFloat(binding.expandIcon, View.ROTATION, 0F, 180F).run {
            duration = 500L
            start()
        }
    } else {
        ObjectAnimator.ofFloat(binding.expandIcon, View.ROTATION, 180F, 0F).run {
            duration = 500L
            start()
        }
    }
    // Set only after the first pass, so the rows are handed over once, but the loader still runs
    // on every call.
    isPitchingsLoaded = true
}
