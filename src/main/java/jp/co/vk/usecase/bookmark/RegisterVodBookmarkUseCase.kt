/*
 * Suspending contract to register a bookmark for a video id.
 */
package jp.co.vk.usecase.bookmark

interface RegisterVodBookmarkUseCase {

    suspend operator fun invoke(videoId: String): Boolean
}
