/*
 * Turns VOD category responses, in both the current and the old response shape, into lists of
 * VodVideoCategory. Data moves down one level at a time: category list, category, group list,
 * group and then video. A category's name is used as both its id and its title. For old groups,
 * the runtime type of the pickup list picks the path: archive entries get a title built from the
 * two team names, and VOD entries are dispatched by item type.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkVideoId
import jp.co.vk.model.VkVodListId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.model.video.VkVideoType
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup
import jp.co.vk.service.remote.api.message.OldVkVideoResponse
import jp.co.vk.service.remote.api.message.OldVodMovieCategoriesResponse
import jp.co.vk.service.remote.api.message.OldVodMovieResponse
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import jp.co.vk.service.remote.api.message.VodMovieCategoriesResponse

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * The same imagePath is passed down through every level so that each group can build its image URL
 * from it.
 */
fun VodMovieCategoriesResponse.mapCategoryList(imagePath: String): List<VodVideoCategory> {
    return categories.map { category -> category.mapCategory(imagePath) }
}

fun VodMovieCategoriesResponse.Category.mapCategory(imagePath: String): VodVideoCategory {
    return VodVideoCategory(
        id = name,
        title = name,
        groupList = movieGroup.mapGroup(imagePath)
    )
}

fun List<VodMovieCategoriesResponse.MovieGroup>.mapGroup(imagePath: String): List<VodVideoGroup> {
    return map { movieGroup -> movieGroup.map(imagePath) }
}

fun OldVodMovieCategoriesResponse.mapOldCategoryList(imagePath: String): List<VodVideoCategory> {
    return categories.map { category -> category.mapOldCategory(imagePath) }
}

fun OldVodMovieCategoriesResponse.Category.mapOldCategory(imagePath: String): VodVideoCategory {
    return VodVideoCategory(
        id = name,
        title = name,
        groupList = movieGroup.mapOldGroup(imagePath)
    )
}

fun List<OldVodMovieCategoriesResponse.MovieGroup>.mapOldGroup(imagePath: String): List<VodVideoGroup> {
    return map { movieGroup -> movieGroup.map(imagePath) }
}

fun OldVodMovieCategoriesResponse.MovieGroup.map(imagePath: String): VodVideoGroup {
    val videoList = when (val moviePickupList = this.pickupList) {
        is OldVodMovieCategoriesResponse.ArchiveList ->
            moviePickupList.list.map { it.mapArchive(id, name) }

        is OldVodMovieCategoriesResponse.VodList -> {
            // Items that are neither an OldVodMovieResponse nor a VkCommonVideoResponse are
            // dropped, and the rest of the group is still mapped.
            moviePickupList.list.mapNotNull { item ->
                when (item) {
                    is OldVodMovieResponse -> item.map(id, name)
                    is VkCommonVideoResponse -> item.mapVkVideo()
                    else -> null
                }
            }
        }

        null -> VkVideoList(emptyList())
    }

    // The image URL is plain concatenation, so imagePath must supply any separator. For example,
    // "img/" plus "g1.png" gives "img/g1.png".
    return VodVideoGroup(
        id = id,
        title = name,
        imageUrl = imagePath + this.imageEndPoint,
        videos = VkVideoList(videoList)
    )
}

private fun OldVkVideoResponse.mapArchive(groupId: String, groupName: String): VkVideo {
    // The date must be exactly yyyyMMdd, so "20230915" becomes 2023-09-15. Any other form makes
    // LocalDate.parse throw, which aborts the whole mapping call. The title joins the top and
    // bottom team names as "A - B".
    return VkVideo(
        date = LocalDate.parse(this.date, DateTimeFormatter.ofPattern("yyyyMMdd")),
        vodListId = VkVodListId(groupId),
        videoId = VkVideoId(this.movieId),
        videoType = VkVideoType.Vod,
        title = this.topTeamName + " - " + this.bottomTeamName,
        subTitle = "",
        description = this.body.validateBody(),
        shareUrl = this.pcPageUrl,
        thumbnailUrl = this.thumbnailUrl,
        tournamentType = VkTournamentType.Other,
    )
}

/**
 * Unlike the archive path, the title goes through toTitle, and every "http:" in the thumbnail URL
 * is rewritten to "https:".
 */
private fun OldVodMovieResponse.map(groupId: String, groupName: String): VkVideo {
    return VkVideo(
        date = LocalDate.parse(this.date, DateTimeFormatter.ofPattern("yyyyMMdd")),
        vodListId = VkVodListId(groupId),
        videoId = VkVideoId(this.movieId),
        videoType = VkVideoType.Vod,
        title = this.toTitle(groupId),
        subTitle = "",
        description = this.body.validateBody(),
        shareUrl = this.pcPageUrl,
        thumbnailUrl = this.thumbnailUrl.replace("http:", "https:"),
        tournamentType = VkTournamentType.Other,
    )
}

private fun String.validateBody(): String {
    // The lazy pattern matches each tag on its own, so "a<b>x</b>c" becomes "a x c".
    return replace("<.*?>".toRegex(), " ")
}

//明治神宮限定処理
private fun OldVodMovieResponse.toTitle(groupId: String): String {
    // Only group ids containing the marker string get the longer title. With title "T" and
    // headline "H" the result is "T H", and adding description "D" gives "T H D".
    return when {
        groupId.contains("meijijingu2023") -> {
            title + " " + headline + if (description.isNotEmpty()) " " + description else ""
        }

        else -> title
    }
}
