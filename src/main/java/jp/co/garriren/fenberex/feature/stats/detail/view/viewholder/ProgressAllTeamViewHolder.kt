/*
 * Fills a nested list of team progress. Each bind sets a new GroupAdapter, then launches one
 * coroutine per progress item in the owner's lifecycleScope, staggered so that the sections appear
 * one after another. Each section has a summary header and one expandable group per entry, and
 * rowsProvider is passed through to those groups to load their rows. With a null lifecycleOwner
 * nothing is launched and the list stays empty. The coroutines are tied to the lifecycle, not to
 * the holder, so those from an earlier bind keep adding to the adapter they captured.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.viewholder

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import jp.co.garriren.fenberex.databinding.ProgressAllTeamBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.StatsDetailItem
import jp.co.garriren.fenberex.feature.stats.detail.item.progress.ProgressAllTeamItem
import jp.co.garriren.fenberex.feature.stats.detail.item.progress.ProgressItemModel
import jp.co.garriren.fenberex.feature.stats.detail.view.progress.ProgressAllBattingGroupItem
import jp.co.garriren.fenberex.feature.stats.detail.view.progress.ProgressSummaryItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressAllTeamViewHolder(
    private val binding: ProgressAllTeamBinding,
    private val lifecycleOwner: LifecycleOwner?,
    private val rowsProvider: suspend (ProgressItemModel.ProgressItemModelEntry) -> List<ProgressItemModel.BattingProgressItem>,
) : StatsDetailViewHolder(binding.root) {

    override fun bind(item: StatsDetailItem) {
        val progressAllTeamItem = item as? ProgressAllTeamItem ?: return
        val adapter = GroupAdapter<GroupieViewHolder>()
        binding.recycler.adapter = adapter
        // each section is added 50 ms after the previous one
        progressAllTeamItem.items.forEachIndexed { index, item1 ->
            lifecycleOwner?.lifecycleScope?.launch {
                // Item at index 3 waits 150 ms. Because the delays grow with the index, sections
                // are normally added in input order.
                delay((index * 50).toLong())

                val section = Section().apply {
                    setHeader(ProgressSummaryItem(item1))
                    // The third argument counts down from the entry count. With 4 entries, the
                    // groups get 4, 3, 2, 1.
                    addAll(item1.entries.mapIndexed { index2, item2 ->
                        ExpandableGroup(
                            ProgressAllBattingGroupItem(
                                lifecycleOwner,
                                item2,
                                item1.entries.size - index2,
                                rowsProvider
                            )
                        )
                    })
                }

                // Adding to the adapter captured at launch, not to whatever adapter the recycler
                // holds by then.
                adapter.add(section)
            }
        }
    }
}
