/*
 * Dispatches each filter screen action to its effect on the view model: reload, sync, edits to the
 * prefecture filter tree held in prefectureFilters, clearing selected schools, applying checks,
 * and analytics. Toggling on an item whose children list is empty fetches those children instead
 * of setting the check. Toggling off always just clears the flag. Apply waits for applyAllCheck
 * before sending the Applied UI event.
 */
package jp.co.vk.ui.filter_chooser.filter

import jp.co.vk.ui.filter_chooser.FilterAction
import jp.co.vk.ui.util.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.update

internal suspend fun LocalFilterChooserViewModel.handleEvent(event: FilterAction) {
    when (event) {
        FilterAction.FetchAction -> reload()

        FilterAction.RefreshAction -> syncFilterData()

        is FilterAction.ItemCheckAction -> {
            val checked = event.isChecked
            prefectureFilters.updatePrefecture(event.item.key) { it.copy(isChecked = checked) }
        }

        is FilterAction.ItemToggleAction -> {
            val item = event.item
            // The new state is the inverse of the current flag, so an unchecked item becomes
            // checked.
            val adjustedSelection = !item.isChecked

            if (adjustedSelection) {
                val missingChildren =
                    item.children.items.isEmpty()
                if (missingChildren) {
                    // The children are not loaded yet, so they are fetched for this prefecture and
                    // the check flag is left unchanged here.
                    fetchSchoolFilters(prefectureKey = item.key)
                } else {
                    prefectureFilters.updatePrefecture(item.key) { it.copy(isChecked = adjustedSelection) }
                }
            } else {
                prefectureFilters.updatePrefecture(item.key) { it.copy(isChecked = adjustedSelection) }
            }
        }

        is FilterAction.ChildToggleAction -> {
            val item = event.item
            val adjustedSelection = !item.isChecked

            if (adjustedSelection) {
                val missingChildren =
                    item.children.items.isEmpty()
                if (missingChildren) {
                    // A child with no loaded entries fetches its kana capital indices instead of
                    // being checked.
                    fetchKanaCapitalIndices(item)
                } else {
                    prefectureFilters.updateChild(item) { it.copy(isChecked = adjustedSelection) }
                }
            } else {
                prefectureFilters.updateChild(item) { it.copy(isChecked = adjustedSelection) }
            }
        }

        is FilterAction.OptionAction -> {
            val option = event.item
            val checked = event.isChecked
            // Because update is inline, the returns below exit handleEvent entirely and no new
            // value is written.
            prefectureFilters.update { filters ->
                // Leaves the state untouched when the option's prefecture or child is not found
                val current = prefectureFilters.value ?: return
                val prefecture = current.prefectures.firstOrNull { it.key == option.prefectureKey } ?: return
                val child = prefecture.children.items.firstOrNull { it.key == option.key } ?: return
                val options = child.children.withOption(option.copy(isChecked = checked))
                // Swaps the option into its child, the child into its prefecture, then the
                // prefecture into the filter set; a null filters value stays null.
                filters?.withPrefecture(prefecture.withChild { child.copy(children = options) })
            }
        }

        FilterAction.ClearAllAction -> {
            // A null filter tree stays null, while every selected school is kept in the list but
            // unchecked.
            prefectureFilters.update { filters ->
                val cleared = filters?.clear()
                cleared
            }
            selectedSchools.update { schools ->
                schools.map { it.copy(isChecked = false) }
            }
        }

        FilterAction.ApplyAllAction -> {
            // Applied is sent only after applyAllCheck returns.
            applyAllCheck()
            uiEventChannel.send(LocalFilterChooserViewModel.UiEvent.Applied)
        }

        is FilterAction.AnalyticsAction -> {
            // Tracking happens only when the operation flag is true; otherwise this action does
            // nothing.
            if (event.operation) {
                analyticsTracker.track(AnalyticsEvent.FilterChooser.LocalFilter)
            }
        }
    }
}
