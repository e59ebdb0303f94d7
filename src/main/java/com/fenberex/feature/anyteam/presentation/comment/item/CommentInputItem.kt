/*
 * Holds the typed comment text; sending is allowed once it has any character.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

data class CommentInputItem(
    val comment: String = ""
) {
    val canSendComment: Boolean
        get() = comment.isNotEmpty()
}
