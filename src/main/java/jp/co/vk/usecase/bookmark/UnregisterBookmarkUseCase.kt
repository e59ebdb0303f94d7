/*
 * Suspending contract to remove a bookmark by id, returning a Boolean.
 */
package jp.co.vk.usecase.bookmark

interface UnregisterBookmarkUseCase {

    suspend operator fun invoke(bookmarkId: String): Boolean
}
