/*
 * Builds a FollowSchoolItem from the follow flag, or gives null when schools is null.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.ui.video.live.item.FollowSchoolItem

internal suspend fun followSchool(
    isFollowing: Boolean,
    schools: FollowSchoolItem.Schools?
) = if (schools == null) null else FollowSchoolItem(isFollowing, schools)
