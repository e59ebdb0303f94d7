/*
 * Pairs the follow flag with the schools as a follow item; null schools give null.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.video.live.item.FollowSchoolItem

internal fun followSchoolItem(isFollow: Boolean, schools: FollowSchoolItem.Schools?): FollowSchoolItem? {
    return schools?.let { FollowSchoolItem(isFollow, it) }
}
