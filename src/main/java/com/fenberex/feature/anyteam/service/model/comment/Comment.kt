/*
 * Holds one comment with its author, a nullable post time, a ready-made time string, text and like
 * count.
 */
package com.fenberex.feature.anyteam.service.model.comment

import org.threeten.bp.LocalDateTime

data class Comment(
    val id: Int,
    val userId: String,
    val userName: String,
    val postTime: LocalDateTime?,
    val displayPostTime: String,
    val content: String,
    val likeCount: Int
) {
    companion object {
        /**
         * Length limit of 120, a compile-time constant readable without an instance.
         */
        const val maxLength = 120
    }
}
