package com.fenberex.feature.anyteam.service.usecase

interface LikeCommentUseCase {
    /**
     * Returns Unit, so the caller gets no updated comment back.
     */
    suspend operator fun invoke(commentId: String)
}
