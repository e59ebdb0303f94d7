/*
 * Models the rows of a comment list: a posted comment with its author, time, text and like count,
 * or one shared loading placeholder.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

import org.threeten.bp.LocalDateTime

sealed interface CommentItem {
    val id: Int
    val uniqueKey: Int

    data class Comment(
        override val id: Int,
        val userId: String,
        val userName: String,
        val postTime: LocalDateTime?,
        val displayPostTime: String,
        val content: String,
        val likeCount: Int,
        val isLikeEnabled: Boolean = true,
    ) : CommentItem {
        /**
         * Computed once, on first read, from the data-class hash of the constructor fields, so
         * each copy with a new like count gets its own key.
         */
        override val uniqueKey by lazy {
            hashCode()
        }

        /**
         * Returns a new item with one more like and leaves this one unchanged.
         */
        fun addLikeCount(): Comment {
            return copy(likeCount = likeCount + 1)
        }
    }

    object Loading : CommentItem {
        override val id: Int = -1
        override val uniqueKey: Int = -1
    }
}
