/*
 * Converts API comment records into the feature's Comment and CommentList models. Each record's
 * post time string is parsed once into a LocalDateTime. That value is used both as postTime and to
 * build a display string relative to one shared today.
 */
package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.comment.Comment
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.AnyteamComment
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.hasMore
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

private const val DEFAULT_REQUEST_COUNT = 20

internal fun List<AnyteamComment>.map(
    communityId: String,
    requestCount: Int = DEFAULT_REQUEST_COUNT,
    today: LocalDate = LocalDate.now()
): CommentList {
    val hasMore = this.hasMore(requestCount)

    // Every comment is compared with the same today value, so the whole list uses one date even if
    // mapping runs past midnight.
    val comments = this.map { it.map(today) }

    return CommentList(communityId, comments, hasMore)
}

private fun AnyteamComment.map(today: LocalDate): Comment {
    val postTimeAsLocalDate = parsePostTimeToLocalDate(this.postTime)
    return Comment(
        id = this.id,
        userId = this.commenterId.toString(),
        userName = this.commenter,
        postTime = postTimeAsLocalDate,
        displayPostTime = parsePostTime(postTimeAsLocalDate, today),
        content = this.body,
        likeCount = this.likeCount
    )
}

private fun parsePostTimeToLocalDate(value: String): LocalDateTime? =
    try {
        // Any value that does not match yyyy-MM-dd HH:mm:ss exactly, such as one without seconds,
        // yields null instead of failing the whole list.
        LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    } catch (e: Exception) {
        null
    }

/**
 * コメント投稿時刻を表示用にフォーマットする
 * 当日の場合は `HH:mm`、その以前の場合は `MM月dd日` の形式
 *
 * @return 表示用の文字列
 */
private fun parsePostTime(time: LocalDateTime?, today: LocalDate): String {

    // A null time, including one that failed to parse, is shown as an empty string.
    if (time == null) return ""

    return try {
        if (time.toLocalDate().isEqual(today)) {
            time.format(DateTimeFormatter.ofPattern("HH:mm"))
        } else {
            time.format(DateTimeFormatter.ofPattern("MM月dd日"))
        }
    } catch (e: Exception) {
        // A formatting failure is logged as a warning and shown as an empty string instead of
        // being thrown.
        Timber.w(e)
        ""
    }
}
