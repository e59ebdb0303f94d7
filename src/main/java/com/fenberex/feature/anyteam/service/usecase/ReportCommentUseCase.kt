/*
 * Declares the contract for reporting a single comment by its ID.
 */
package com.fenberex.feature.anyteam.service.usecase

interface ReportCommentUseCase {
    /**
     * @param [commentId] コメントID
     */
    suspend operator fun invoke(
        commentId: String
    )
}
