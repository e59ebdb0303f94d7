/*
 * Builds a FollowSchoolItem from the school list, with isOpen copied from the changeability flag.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.video.live.item.FollowSchoolItem

internal class FollowSchoolTransform {
    suspend operator fun invoke(
        isFollowChangeableSchool: Boolean,
        schools: FollowSchoolItem.Schools?,
    ): FollowSchoolItem? {
        // A null list yields null instead of an item.
        return schools?.let {
            FollowSchoolItem(
                isOpen = isFollowChangeableSchool,
                schools = schools,
            )
        }
    }
}
