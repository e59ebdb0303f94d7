/*
 * Converts the common video API response into VkVideo objects, either one at a time or as an
 * indexed VkVideoList. mapVkVideo parses the date and wraps ids in value types. It translates the
 * nested response types through the small when mappers below and cleans the subtitle, description
 * and thumbnail with the private String helpers. The list position is used only as a fallback game
 * number.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.VkVodListId
import jp.co.vk.model.national.VkDayGameIndex
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkFinalGameState
import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkStates
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.model.video.VkVideoType
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Each element's zero-based position is passed down, so a response without gameNum still gets a
 * 1-based sequence number; the input order is kept.
 */
fun List<VkCommonVideoResponse>.mapVkVideoList(): VkVideoList {
    return this.mapIndexed { index, vkCommonVideoResponse ->
        vkCommonVideoResponse.mapResponseToVkVideo(index)
    }.let { VkVideoList(it) }
}

private fun VkCommonVideoResponse.mapResponseToVkVideo(index: Int): VkVideo {
    return this.mapVkVideo(index)
}

/**
 * The default index of 0 means a video mapped outside a list gets game index "1" when gameNum is
 * missing.
 */
fun VkCommonVideoResponse.mapVkVideo(index: Int = 0): VkVideo {
    // The compact yyyyMMdd form is tried first, and any exception falls through to the yyyy-MM-dd
    // form; if that also fails, the exception is not caught here.
    val date = try {
        LocalDate.parse(
            this.date, DateTimeFormatter.ofPattern("yyyyMMdd")
        )
    } catch (e: Exception) {
        LocalDate.parse(
            this.date, DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )
    }
    // Optional ids stay null when absent, but videoId is always wrapped. Nested status, schools
    // and providers are mapped only when present, and the thumbnail has each "http:" rewritten to
    // "https:".
    return VkVideo(
        gameId = this.gameId?.let { VkGameId(it) },
        liveId = this.liveId?.let { VkExtraLiveId(it) },
        date = date,
        vodListId = this.vodListId?.let { VkVodListId(it) },
        videoId = VkVideoId(this.videoId),
        highlightVideoId = this.highlightVideoId?.let { VkVideoId(it) },
        videoType = this.videoType.mapToVideoType(),
        title = this.title,
        subTitle = this.subTitle?.replaceTagWithWhitespace(),
        stadiumName = this.stadiumName,
        startTime = this.startTime?.formatGameStartTime(),
        tournamentType = this.tournamentType.map(),
        states = this.status?.map(),
        topSchool = this.topSchool?.map(),
        bottomSchool = this.bottomSchool?.map(),
        description = this.description?.replaceLineBreakCharactersInDescription() ?: "",
        provider = this.provider?.map(),
        subProvider = this.subProvider?.map(),
        shareUrl = this.shareUrl,
        thumbnailUrl = this.thumbnailUrl?.replace("http:", "https:") ?: "",
        // APIからgameNumを返さない場合があるのでその場合は単に連番にする
        gameIndex = this.gameNum?.let { VkDayGameIndex(it) }
            ?: VkDayGameIndex((index + 1).toString()),
        closeTime = this.closeTime
    )
}

/**
 * Unknown keeps the raw type value, so unrecognised video types pass through mapping with their
 * value intact.
 */
fun VkCommonVideoResponse.VideoType.mapToVideoType(): VkVideoType {
    return when (this) {
        VkCommonVideoResponse.VideoType.Live -> VkVideoType.Live
        VkCommonVideoResponse.VideoType.Vod -> VkVideoType.Vod
        VkCommonVideoResponse.VideoType.Archive -> VkVideoType.Archive
        is VkCommonVideoResponse.VideoType.Unknown -> VkVideoType.Unknown(this.typeValue)
    }
}

/**
 * This is a one-to-one translation. Because the when has no else branch, a new response type makes
 * this fail to compile until it is mapped.
 */
private fun VkCommonVideoResponse.TournamentType.map(): VkTournamentType {
    return when (this) {
        VkCommonVideoResponse.TournamentType.MeijiJingu -> VkTournamentType.MeijiJingu
        VkCommonVideoResponse.TournamentType.National -> VkTournamentType.National
        VkCommonVideoResponse.TournamentType.Local -> VkTournamentType.Local
        VkCommonVideoResponse.TournamentType.Kokuspo -> VkTournamentType.Kokuspo
        VkCommonVideoResponse.TournamentType.Other -> VkTournamentType.Other
    }
}

/**
 * Combines the three state values, each through its own mapper, and passes the annotation through
 * unchanged.
 */
private fun VkCommonVideoResponse.Status.map(): VkStates {
    return VkStates(
        liveState = this.liveState.mapToVkLiveState(),
        gameState = this.gameState.mapToVkGameState(),
        finalGameState = this.finalGameState.mapToVkFinalGameState(),
        gameStateAnnotation = this.gameStateAnnotation
    )
}

fun VkCommonVideoResponse.Status.Live.mapToVkLiveState(): VkLiveState {
    return when (this) {
        VkCommonVideoResponse.Status.Live.Before -> VkLiveState.Before
        VkCommonVideoResponse.Status.Live.OnAir -> VkLiveState.OnAir
        VkCommonVideoResponse.Status.Live.After -> VkLiveState.After
        VkCommonVideoResponse.Status.Live.Cancel -> VkLiveState.Cancel
    }
}

fun VkCommonVideoResponse.Status.Game.mapToVkGameState(): VkGameState {
    return when (this) {
        VkCommonVideoResponse.Status.Game.Before -> VkGameState.Before
        VkCommonVideoResponse.Status.Game.InProgress -> VkGameState.InProgress
        VkCommonVideoResponse.Status.Game.After -> VkGameState.After
        VkCommonVideoResponse.Status.Game.Cancel -> VkGameState.Cancel
        VkCommonVideoResponse.Status.Game.Suspended -> VkGameState.Suspended
    }
}

fun VkCommonVideoResponse.Status.FinalGameState.mapToVkFinalGameState(): VkFinalGameState {
    return when (this) {
        VkCommonVideoResponse.Status.FinalGameState.OpeningCeremony -> VkFinalGameState.OpeningCeremony
        VkCommonVideoResponse.Status.FinalGameState.Lottery -> VkFinalGameState.Lottery
        VkCommonVideoResponse.Status.FinalGameState.QuarterFinal -> VkFinalGameState.QuarterFinal
        VkCommonVideoResponse.Status.FinalGameState.Semifinal -> VkFinalGameState.Semifinal
        VkCommonVideoResponse.Status.FinalGameState.Final -> VkFinalGameState.Final
        VkCommonVideoResponse.Status.FinalGameState.Other -> VkFinalGameState.Other
    }
}

/**
 * Only the id is wrapped in VkSchoolId; the team, local and score fields are copied as they are.
 */
private fun VkCommonVideoResponse.School.map(): VkVideo.School {
    return VkVideo.School(
        id = VkSchoolId(this.id),
        name = this.name,
        teamId = this.teamId,
        localId = this.localId,
        localName = this.localName,
        score = this.score
    )
}

/**
 * A missing link is replaced with an empty string, so Provider.link is never null.
 */
private fun VkCommonVideoResponse.Provider.map(): VkVideo.Provider {
    return VkVideo.Provider(
        name = this.name,
        link = this.link ?: ""
    )
}

/**
 * 文字列からタグを半角スペースに置換します.
 *
 * ex) <a>あああ</a> -> " あああ "
 */
private fun String.replaceTagWithWhitespace(): String {
    // The lazy .*? stops at the first >, so each tag is replaced on its own; "<b>x</b>" becomes "
    // x " rather than the whole span collapsing.
    return this.replace("<.*?>".toRegex(), " ")
}

/**
 * description内の改行コードを置換します.
 *
 * ** <br />は半角スペース、" \n" は "\n" に置き換えられます.
 */
private fun String.replaceLineBreakCharactersInDescription(): String {
    // br tags become spaces first, and then literal backslash-n pairs become real newlines.
    return this.replaceBrTagWithWhitespace().replaceEscapedLineBreakCharacterToLineBreak()
}

/**
 * 文字列中のbrタグを半角スペースに置換します.
 *
 * ex) Hello<br>world! -> "Hello world!"
 */
private fun String.replaceBrTagWithWhitespace(): String {
    // Whitespace or slashes are allowed around br, so <br>, <br/> and <br /> all match; the match
    // is case-sensitive, so <BR> is left as it is.
    return this.replace("<[\\s/]*?br[\\s/]*?>".toRegex(), " ")
}

/**
 * 文字列中のエスケープされた改行コードを改行コードに置換します.
 *
 * ex) Hello \n world! -> "Hello
 * "world!"
 */
private fun String.replaceEscapedLineBreakCharacterToLineBreak(): String {
    // The target is a literal backslash followed by n, not a regex, and every occurrence becomes a
    // real newline.
    return this.replace("\\n", "\n")
}

/**
 * 試合開始時刻をフォーマットします.
 */
private fun String.formatGameStartTime(): String {
    /**
     * "0:00" は "-" に変換します. ("0:00" か "00:00" が降ってくる)
     */
    return try {
        // Both zero forms collapse to a dash; any other text, including other times, is returned
        // unchanged.
        if (this == "0:00" || this == "00:00") "-" else this
    } catch (e: Exception) {
        this
    }
}
