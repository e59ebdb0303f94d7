/*
 * Builds the view model's CheckData from the picked schools and the prefecture filter state,
 * adding the selections of both sources into one count.
 */
package jp.co.vk.ui.filter_chooser.filter

import jp.co.vk.model.school.School
import jp.co.vk.ui.filter_chooser.item.FilterChooserState

internal suspend fun LocalFilterChooserViewModel.combineCheckData(
    schools: List<School>,
    state: FilterChooserState?,
    canClickApplyButton: Boolean,
): LocalFilterChooserViewModel.CheckData {
    val schoolCount = schools.count { it.isChecked }
    // A null state adds nothing; for example, 2 checked schools and 3 selected in the state give a
    // checkCount of 5.
    val stateCount = state?.selectedCount() ?: 0
    return LocalFilterChooserViewModel.CheckData(
        checkCount = schoolCount + stateCount,
        prefectureChecks = state,
        canClickApplyButton = canClickApplyButton,
    )
}
