/*
 * Turns two flows of comment lists into one flow of open-button items. Each emission picks
 * whichever list's latest comment is newer and builds a button item from it, together with the
 * summed count of both lists.
 */
package com.fenberex.feature.anyteam.presentation.comment

import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentOpenButtonItem
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * ## 기일별 전원 코멘트 열기 딜리게이트(아이템 생성기)
 *
 * - 기일별 전원 코멘트 열기 버튼 아이템을 반환함
 */
class AnyteamCommentOpenDelegate(
    leftComments: Flow<DisplayCommentItemList>,
    rightComments: Flow<DisplayCommentItemList>
) {
    /**
     * combine emits nothing until both flows have emitted once, then emits again whenever either
     * side emits a new list.
     */
    val item = combine(
        flow = leftComments,
        flow2 = rightComments
    ) { commentList, otherCommentList ->
        fun DisplayCommentItemList.mapLatestComment(): CommentItem.Comment? {
            // A latestComment that is null or another CommentItem type becomes null, so that side
            // counts as having no comment.
            return (latestComment as? CommentItem.Comment)
        }

        // If both times exist, the later one wins and a tie goes to otherLatest; for equal times
        // 10 and 10 the right comment is picked. A left time alone picks this. With no times, a
        // non-null this wins; otherwise otherLatest is returned, even if null.
        fun CommentItem.Comment?.chooseLatestComment(otherLatest: CommentItem.Comment?): CommentItem.Comment? {
            val leftTime = this?.postTime
            val rightTime = otherLatest?.postTime

            return if (leftTime != null && rightTime != null) {
                if (leftTime > rightTime) {
                    this
                } else {
                    otherLatest
                }
            } else if (leftTime != null) {
                this
            } else if (rightTime == null && this != null) {
                this
            } else {
                otherLatest
            }
        }

        val latestCommentItem = commentList.mapLatestComment().chooseLatestComment(
            otherLatest = otherCommentList.mapLatestComment()
        )

        // If neither side has a comment, the name, time and text become empty strings, while the
        // count still adds both realSize values.
        CommentOpenButtonItem(
            totalCommentCount = commentList.realSize + otherCommentList.realSize,
            commenterName = latestCommentItem?.userName.orEmpty(),
            postTime = latestCommentItem?.displayPostTime.orEmpty(),
            comment = latestCommentItem?.content.orEmpty()
        )
    }
}
