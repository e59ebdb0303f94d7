/*
 * Builds a FollowSchoolItem from a login flag and schools, or returns null when no schools apply.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.ui.video.live.item.FollowSchoolItem

private suspend fun NationalLiveVideoViewModel.followSchoolItemOf(
    loginState: Boolean,
    applicableSchools: FollowSchoolItem.Schools?,
): FollowSchoolItem? {
    return applicableSchools?.let {
        FollowSchoolItem(
            isOpen = loginState,
            schools = it
        )
    }
}
