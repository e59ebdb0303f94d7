/*
 * Declares the contract for recording agreement to the comment terms of use.
 */
package com.fenberex.feature.anyteam.service.usecase

interface SetAgreeWithCommentTermsOfUseUseCase {
     suspend operator fun invoke(agreeWithTermsOfUse: Boolean)
}
