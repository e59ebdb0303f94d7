/*
 * Suspending contract to register a game video target, returning a Boolean.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget

interface RegisterGameBookmarkUseCase {

    suspend operator fun invoke(target: VkBookmarkRegistrationTarget.GameVideo): Boolean
}
