/*
 * Closed set of comment-check outcomes, so a `when` can cover success, too-long and NG-word cases
 * exhaustively.
 */
package com.fenberex.feature.anyteam.service.model.comment

sealed interface CommentValidationResult {
    object Success : CommentValidationResult
    object TooLongComment : CommentValidationResult
    /**
     * Only outcome carrying data: the word string it names.
     */
    data class NgWordRestrictionViolation(val censoredWord: String) : CommentValidationResult
}
