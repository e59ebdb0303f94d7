/*
 * Defines the contract for a comment screen: an immutable State snapshot (optional Data, loading
 * and error flags, dialog visibility) plus a closed set of Events passed to a single event()
 * method. Data defaults to null, so consumers must handle its absence alongside isLoading and
 * isError. Each dialog has its own setting, so more than one can be open at the same time. The
 * report dialog has no boolean flag and is driven by a nullable comment instead.
 */
package com.fenberex.feature.anyteam.presentation.comment

import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputState
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentOpenButtonItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItems
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.anyteam.presentation.comment.item.UserItem

interface AnyteamComment {

    /**
     * The defaults describe an empty screen that is not loading, has no error and has every dialog
     * closed.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
        val dialogVisibility: DialogVisibility = DialogVisibility()
    )

    /**
     * Every field has a default, so Data() is a valid empty value with the comment input Disabled
     * and sending turned off.
     */
    data class Data(
        val myUserInfo: UserItem? = null,
        val currentDisplayCommentList: DisplayCommentItemList = DisplayCommentItemList(),
        val switchItems: CommentSwitchItems? = null,
        val comment: CommentInputItem = CommentInputItem(),
        val commentInputState: CommentInputState = CommentInputState.Disabled,
        val isCommentSendEnabled: Boolean = false,
        val commentOpen: CommentOpenButtonItem? = null
    )

    /**
     * A non-null reportComment both marks the report dialog as open and names the comment being
     * reported, while null means the dialog is closed.
     */
    data class DialogVisibility(
        val isOpenNotice: Boolean = false,
        val isOpenUserAuth: Boolean = false,
        val reportComment: CommentItem.Comment? = null,
    )

    /**
     * Event is sealed, so a when over Event inside event() must cover every subtype or fall back
     * to an else branch.
     */
    sealed interface Event {
        data class TapEdit(val gameId: String, val movieType: String) : Event

        object ShowLeftTeamComments: Event

        object ShowRightTeamComments: Event

        data class NotifyCommentOpened(
            val gameId: String,
            val movieType: String,
        ) : Event

        data class ShowLogin(val gameId: String, val movieType: String) : Event

        object OpenNotice : Event

        object CloseNotice : Event

        object AgreeWithTermsOfUse : Event

        object OpenUserAuth : Event

        object CloseUserAuth : Event

        data class AgreeNotice(
            val gameId: String,
            val movieType: String,
        ) : Event

        /**
         * 報告
         */
        data class OpenReportComment(
            val item: CommentItem.Comment
        ) : Event

        /**
         * 報告
         */
        data class CloseReportComment(
            val gameId: String,
            val movieType: String,
        ) : Event

        /**
         * 報告
         */
        data class ReportComment(
            val gameId: String,
            val movieType: String,
        ) : Event

        object OpenComment : Event

        object CloseComment : Event

        data class UpdateComment(
            val newComment: String
        ) : Event

        data class SendComment(
            val gameId: String,
            val movieType: String,
        ) : Event

        object LoadMoreComment : Event

        data class SetSchoolInfo(
            val leftSchool: SchoolInfoItem,
            val rightSchool: SchoolInfoItem,
        ) : Event

        data class LikeComment(val item: CommentItem.Comment) : Event

    }

    /**
     * Every action enters through this one method, and the Event subtype that is passed in
     * determines the handling.
     */
    fun event(event: Event)
}
