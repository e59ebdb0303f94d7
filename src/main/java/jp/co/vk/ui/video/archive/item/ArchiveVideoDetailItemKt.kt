/*
 * Converts an archive video model into the detail item in a single expression. Nested teams and
 * providers are copied into the item's own Team and Provider types only when present, so a null
 * source gives a null field. The optional video id is unwrapped to its value or left null. The
 * date is formatted here with the pattern the item's date field documents.
 */
@file:JvmName("ArchiveVideoDetailItemKt")

package jp.co.vk.ui.video.archive.item

import jp.co.vk.model.archive.VkArchiveVideo

fun VkArchiveVideo.mapArchiveVideoDetail(): ArchiveVideoDetailItem = ArchiveVideoDetailItem(
    dayId = this.dayId,
    gameId = this.gameId,
    gameScheduleKey = this.gameScheduleKey,
    movieId = this.videoId?.value,
    title = this.title,
    localId = this.localId,
    roundName = this.roundName,
    date = this.formatDate("yyyy年MM月dd日"),
    startTime = this.gameStartTime,
    team1 = this.team1?.let {
        ArchiveVideoDetailItem.Team(
            schoolId = it.schoolId,
            name = it.name,
        )
    },
    team2 = this.team2?.let {
        ArchiveVideoDetailItem.Team(
            schoolId = it.schoolId,
            name = it.name,
        )
    },
    tournamentType = this.tournamentType,
    provider = this.provider?.let {
        // The provider and subProvider are mapped separately, so either one may be null without
        // affecting the other.
        ArchiveVideoDetailItem.Provider(
            name = it.name,
            linkUrl = it.linkUrl,
        )
    },
    subProvider = this.subProvider?.let {
        ArchiveVideoDetailItem.Provider(
            name = it.name,
            linkUrl = it.linkUrl,
        )
    },
)
