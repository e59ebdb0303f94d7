/*
 * Runs prefectureFiltersBlock on Dispatchers.Default inside suspendRunCatching, giving a Result of
 * prefecture follow entries.
 */
package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.model.prefecture.VkPrefectureFollow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val FollowPrefectureAndSchoolViewModel.fetchPrefectureFiltersCatching:
        suspend (Boolean) -> Result<List<VkPrefectureFollow>>
    get() = { propagateCancel ->
        suspendRunCatching(propagateCancel) {
            val context = Dispatchers.Default
            // withContext runs the block off the caller's dispatcher and resumes the caller
            // afterward.
            withContext(context) {
                prefectureFiltersBlock()
            }
        }
    }
