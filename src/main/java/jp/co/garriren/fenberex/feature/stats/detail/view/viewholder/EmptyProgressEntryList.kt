/*
 * Holds a private suspending helper that ignores its entry and always returns an empty list.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.viewholder

import jp.co.garriren.fenberex.feature.stats.detail.item.progress.ProgressItemModel

private suspend fun emptyProgressEntryList(
    entry: ProgressItemModel.ProgressItemModelEntry
): List<Nothing> = emptyList()
