/*
 * Chooses a video to recommend. When requestFromVod is true, it looks up the named group through
 * the group use case and picks a video from it. Otherwise it delegates to the first-video use case
 * and ignores both ids.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject
import jp.co.vk.model.video.VkVideo
import kotlinx.coroutines.coroutineScope

class GetMostRecommendedVodVideoUseCaseImpl @Inject constructor(
    private val getFirstVodVideo: GetFirstVodVideoUseCase,
    private val getVodVideoGroup: GetVodVideoGroupUseCase,
) : GetMostRecommendedVodVideoUseCase {

    override suspend fun invoke(
        groupId: String?,
        excludeVodVideoId: String?,
        requestFromVod: Boolean,
    ): VkVideo? = coroutineScope {
        if (requestFromVod) {
            when (val id = groupId) {
                // A null or empty group id gives null without any lookup.
                null, "" -> null
                else -> getVodVideoGroup(id)?.videos?.takeIf {
                    // A missing group, a null video list or an empty list all give null.
                    it.isNotEmpty()
                }?.let {
                    // The video right after the excluded one; the first one if it isn't in the group
                    val startIndex = it.indexOfFirst { video ->
                        video.videoId?.value == excludeVodVideoId
                    } + 1
                    // Example with videos [a, b, c]: excluding b gives 1 + 1 = 2, so c; excluding
                    // c gives 3, which is past the end, so null; an unknown or null id gives -1 +
                    // 1 = 0, so a.
                    it.getOrNull(startIndex)
                }
            }
        } else {
            getFirstVodVideo()
        }
    }
}
