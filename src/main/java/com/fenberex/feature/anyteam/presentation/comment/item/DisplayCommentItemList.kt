/*
 * Wraps comment items as a Compose-stable list, delegating List operations and adding counts that
 * skip loading placeholders.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

import androidx.compose.runtime.Immutable

/**
 * 此类型为 List<CommentItem> 的封装。
 */
@Immutable
data class DisplayCommentItemList(
    val list: List<CommentItem> = emptyList(),
) : List<CommentItem> by list {

    /**
     * Computed once; three items including one Loading give 2.
     */
    val realSize: Int by lazy {
        size - this.count {
            it is CommentItem.Loading
        }
    }

    /**
     * Null when empty.
     */
    val latestComment get() = firstOrNull()

}
