/*
 * Suspending query asking whether the bookmark list has been fetched this session.
 */
package jp.co.vk.usecase.bookmark

interface IsAlreadyBookmarkListFetchedInThisSessionUseCase {

    suspend operator fun invoke(): Boolean
}
