/*
 * Picks one related video by asking three recommendation use cases in a fixed priority order on
 * the injected default dispatcher, and wraps the first non-null answer as a VkRelatedVideo. The
 * sources are queried one after another, so a later source is called only when every earlier one
 * came back null. Each result is mapped to the shared type with its own Type tag and a caption
 * that falls back to empty when subTitle is null. Only live and archive entries get a date.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.model.VkRelatedVideo
import jp.co.vk.usecase.archive.GetMostRecommendedVkArchiveVideoUseCase
import jp.co.vk.usecase.local.GetMostRecommendedLocalLiveUseCase
import jp.co.vk.usecase.vod.GetMostRecommendedVodVideoUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetMostRecommendedRelatedVideoUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val getMostRecommendedLocalLive: GetMostRecommendedLocalLiveUseCase,
    private val getMostRecommendedVkArchiveVideo: GetMostRecommendedVkArchiveVideoUseCase,
    private val getMostRecommendedVodVideo: GetMostRecommendedVodVideoUseCase
) : GetMostRecommendedRelatedVideoUseCase {
    // Tries each source in turn and returns the first hit: VOD first when
    // requested from VOD, otherwise live, then archive, then VOD.
    override suspend operator fun invoke(
        localId: String?,
        groupId: String?,
        excludeVodVideoId: String?,
        requestFromVod: Boolean
    ): VkRelatedVideo? = withContext(dispatcher) {
        // The flag picks the chain and is also passed to the VOD use case, so that call always
        // receives true in this branch and false in the other.
        if (requestFromVod) {
            getMostRecommendedVodVideo.invoke(
                groupId,
                excludeVodVideoId,
                requestFromVod
            )?.let {
                // VOD entries carry a thumbnail URL and an empty date, while the live and archive
                // mappings set a date and no thumbnailUrl.
                VkRelatedVideo(
                    type = VkRelatedVideo.Type.Vod,
                    id = it.videoId!!.value,
                    title = it.title,
                    caption = it.subTitle ?: "",
                    thumbnailUrl = it.thumbnailUrl,
                    date = ""
                )
            } ?: getMostRecommendedLocalLive.invoke(localId)?.let {
                // A live result without a gameId maps to null, so the chain moves on to the
                // archive source instead of returning an entry with no id.
                it.gameId?.let { gameId ->
                    VkRelatedVideo(
                        type = VkRelatedVideo.Type.Live,
                        id = gameId.value,
                        title = it.title,
                        caption = it.subTitle ?: "",
                        date = it.dateyyyyMMdd()
                    )
                }
            } ?: getMostRecommendedVkArchiveVideo.invoke(localId)?.let {
                // Unlike live, an archive result with no gameId is still returned, with an empty
                // id.
                val vid = it.gameId?.value ?: ""
                VkRelatedVideo(
                    type = VkRelatedVideo.Type.Archive,
                    id = vid,
                    title = it.title,
                    caption = it.subTitle ?: "",
                    date = it.dateyyyyMMdd()
                )
            }
        } else {
            // The mappings match the branch above; only the source order differs, with the VOD use
            // case asked last here.
            getMostRecommendedLocalLive.invoke(localId)?.let {
                it.gameId?.let { gameId ->
                    VkRelatedVideo(
                        type = VkRelatedVideo.Type.Live,
                        id = gameId.value,
                        title = it.title,
                        caption = it.subTitle ?: "",
                        date = it.dateyyyyMMdd()
                    )
                }
            } ?: getMostRecommendedVkArchiveVideo.invoke(localId)?.let {
                val vid = it.gameId?.value ?: ""
                VkRelatedVideo(
                    type = VkRelatedVideo.Type.Archive,
                    id = vid,
                    title = it.title,
                    caption = it.subTitle ?: "",
                    date = it.dateyyyyMMdd()
                )
            } ?: getMostRecommendedVodVideo.invoke(
                groupId,
                excludeVodVideoId,
                requestFromVod
            )?.let {
                VkRelatedVideo(
                    type = VkRelatedVideo.Type.Vod,
                    id = it.videoId!!.value,
                    title = it.title,
                    caption = it.subTitle ?: "",
                    thumbnailUrl = it.thumbnailUrl,
                    date = ""
                )
            }
        }
    }
}
