/*
 * Builds the view model's Data from school follow states, optional prefecture filters and a follow
 * flag, putting the combined selection count first.
 */
package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItemList

private val FollowPrefectureAndSchoolViewModel.buildData: (List<VkSchoolFollowState>, PrefectureCheckItemList?, Boolean) -> FollowPrefectureAndSchoolViewModel.Data
    get() = { schoolFollowList, prefectureFilters, hasFollow ->
        val selectedSchoolCount = schoolFollowList.sumOf { if (it.isFollowed) 1 else 0 }
        val selectedPrefectureCount = prefectureFilters?.sumCheckCount() ?: 0
        FollowPrefectureAndSchoolViewModel.Data(selectedSchoolCount + selectedPrefectureCount, prefectureFilters, hasFollow)
    }
