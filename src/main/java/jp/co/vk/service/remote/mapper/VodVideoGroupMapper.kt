/*
 * Builds VodVideoGroup values from current-format group responses and from flat lists of video
 * responses. Groups built from a bare list get an empty imageUrl because no image path is given.
 * Old movie responses go through private helpers that match those in the category mapper: tags are
 * stripped from bodies, dates are read as yyyyMMdd and the same marker-based title rule applies.
 * Here, though, thumbnail URLs are kept unchanged.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.VkVodListId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.model.video.VkVideoType
import jp.co.vk.model.vod.VodVideoGroup
import jp.co.vk.service.remote.api.message.OldVodMovieResponse
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import jp.co.vk.service.remote.api.message.VodMovieCategoriesResponse

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * imageUrl is imagePath and imageEndPoint joined with nothing inserted between them.
 */
fun VodMovieCategoriesResponse.MovieGroup.map(imagePath: String): VodVideoGroup {
    return VodVideoGroup(
        id = id,
        title = name,
        imageUrl = imagePath + imageEndPoint,
        videos = pickupList.mapVkVideoList()
    )
}

/**
 * Each response is mapped one-to-one, so the group keeps the order and size of the input list.
 */
fun List<VkCommonVideoResponse>.mapVodVideoGroup(id: String, name: String): VodVideoGroup {
    return VodVideoGroup(
        id = id,
        title = name,
        imageUrl = "",
        videos = VkVideoList(map { response -> response.mapVkVideo() })
    )
}

fun List<VkCommonVideoResponse>.mapNationalVideoListToVodVideoGroup(
    groupId: String,
    groupName: String,
    type: NationalVideoListType?
): VodVideoGroup {
    return VodVideoGroup(
        id = groupId,
        title = groupName,
        imageUrl = "",
        videos = this.mapVkVideoList()
    )
}

/**
 * The group id also becomes every video's vodListId and decides which title rule toTitle applies.
 */
fun List<OldVodMovieResponse>.mapOldVodVideoGroup(id: String, name: String): VodVideoGroup {
    return VodVideoGroup(
        id = id,
        title = name,
        imageUrl = "",
        videos = VkVideoList(map { response -> response.map(id, name) })
    )
}

private fun OldVodMovieResponse.map(groupId: String, groupName: String): VkVideo {
    // A date that is not in yyyyMMdd form makes LocalDate.parse throw, which fails the whole
    // group.
    return VkVideo(
        date = LocalDate.parse(this.date, DateTimeFormatter.ofPattern("yyyyMMdd")),
        vodListId = VkVodListId(groupId),
        videoId = VkVideoId(this.movieId),
        videoType = VkVideoType.Vod,
        title = this.toTitle(groupId),
        subTitle = "",
        description = this.body.validateBody(),
        shareUrl = this.pcPageUrl,
        thumbnailUrl = this.thumbnailUrl,
        tournamentType = VkTournamentType.Other,
    )
}

private fun String.validateBody(): String {
    return replace("<.*?>".toRegex(), " ")
}

//明治神宮限定処理
private fun OldVodMovieResponse.toTitle(groupId: String): String {
    // A matching id yields "title headline", with " description" appended only when the
    // description is non-empty.
    return when {
        groupId.contains("meijijingu2023") -> {
            title + " " + headline + if (description.isNotEmpty()) " " + description else ""
        }

        else -> title
    }
}
