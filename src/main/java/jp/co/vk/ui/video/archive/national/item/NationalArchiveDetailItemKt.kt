/*
 * Maps a video into the national archive detail item, turning the top and bottom schools into
 * team1 and team2 and each provider into a name and url pair.
 */
package jp.co.vk.ui.video.archive.national.item

import jp.co.vk.model.video.VkVideo

internal fun VkVideo.mapNationalArchiveDetailItem(): NationalArchiveDetailItem {
    // Requires a non-null gameId, else the !! throws NullPointerException; localId comes only from
    // the top school and is empty when that school is missing.
    return NationalArchiveDetailItem(
        id = gameId!!,
        gameScheduleKey = gameScheduleKey,
        title = title,
        subTitle = subTitle.orEmpty(),
        videoId = videoId,
        team1 = topSchool?.mapTeam(),
        team2 = bottomSchool?.mapTeam(),
        shareText = shareUrl,
        provider = provider?.let {
            NationalArchiveDetailItem.Provider(
                name = it.name,
                url = it.link
            )
        },
        subProvider = subProvider?.let {
            NationalArchiveDetailItem.Provider(
                name = it.name,
                url = it.link
            )
        },
        localId = topSchool?.localId.orEmpty()
    )
}

/**
 * Copies the school's name, id and local name into a team.
 */
private fun VkVideo.School.mapTeam(): NationalArchiveDetailItem.Team = NationalArchiveDetailItem.Team(
    name = name,
    schoolId = id,
    localName = localName
)
