/*
 * Holds one match video and derives values from its fields: a start-time pair for sorting, a
 * schedule key and expiry from the close time. startTimeComparator orders videos by that pair. The
 * mapToRealGameState extension passes the id, type, tournament and nested states to the
 * package-level mapper, along with the caller's non-archive game ids. Parsing failures never
 * throw: bad start times sort as 23:59, and unparseable close times count as not expired.
 */
package jp.co.vk.model.video

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.RealGameState
import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.VkVodListId
import jp.co.vk.model.mapToRealGameState
import jp.co.vk.model.national.VkDayGameIndex
import jp.co.vk.model.school.VkSchoolId
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

data class VkVideo(
  /** gameIdが入る変数 */
  val gameId: VkGameId? = null,
  /** liveIdが入る変数 */
  val liveId: VkExtraLiveId? = null,
  /** 試合日が入る変数 */
  val date: LocalDate,
  /** vodListIdが入る変数 */
  val vodListId: VkVodListId? = null,
  /** videoIdが入る変数 */
  val videoId: VkVideoId? = null,
  /** ハイライト動画のIDが入る変数 */
  val highlightVideoId: VkVideoId? = null,
  /** 動画種別が入る変数 */
  val videoType: VkVideoType,
  /** タイトルが入る変数 */
  val title: String = "",
  /** サブタイトルが入る変数 */
  val subTitle: String? = null,
  /** スタジアムの名前が入る変数 */
  val stadiumName: String? = null,
  /** 試合開始時間が入る変数 */
  val startTime: String? = null,
  /** トーナメント種別が入る変数 */
  val tournamentType: VkTournamentType,
  /** 試合結果が入る変数 */
  val states: VkStates? = null,
  /** 上側のチームが入ります */
  val topSchool: School? = null,
  /** 下側のチームが入ります */
  val bottomSchool: School? = null,
  /** 動画の説明文が入る変数 */
  val description: String = "",
  /** 放送局情報が入る変数 */
  val provider: Provider? = null,
  /** サブの放送局情報が入る変数 */
  val subProvider: Provider? = null,
  val shareUrl: String = "",
  val thumbnailUrl: String = "",
  val gameIndex: VkDayGameIndex? = null,
  /** 動画の再生期限。yyyyMMddHHmmss形式 */
  val closeTime: String = "",
) {
  /**
   * Computed once on first access: "18:30" becomes (18, 30), while null or malformed text falls
   * back to (23, 59).
   */
  val startTimeHourMinute by lazy { startTime.startTimeToIntPair() }

  /** gameIdがある場合のみ、両チームのIDからキーを生成する（IDが無いチームは空文字） */
  val gameScheduleKey: GameScheduleKey? by lazy {
    val topSchoolId = topSchool?.id
    val bottomSchoolId = bottomSchool?.id
    if (gameId != null) {
      GameScheduleKey(gameId.value, topSchoolId?.value?.toString().orEmpty(), bottomSchoolId?.value?.toString().orEmpty())
    } else {
      null
    }
  }

  /**
   * Cached on first access, so the result is not recomputed as time passes.
   */
  val isExpired: Boolean by lazy {
    val timeZone = ZoneId.of("Asia/Tokyo")
    // A closeTime that does not match yyyyMMddHHmmss fails to parse and yields false, so such a
    // video never counts as expired.
    try {
      val dateTime = LocalDateTime.parse(
        closeTime,
        DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
      ).atZone(timeZone)
      // Both sides use Tokyo time, and the video expires only strictly after the close second.
      LocalDateTime.now(timeZone).atZone(timeZone).isAfter(dateTime)
    } catch (e: DateTimeParseException) {
      false
    }
  }

  /**
   * One side of a match; the score is kept as text and the id may be absent.
   */
  data class School(
    val id: VkSchoolId? = null,
    val name: String,
    val teamId: String,
    val localId: String,
    val localName: String,
    val score: String,
  )

  data class Provider(
    val name: String,
    val link: String,
  )

  /**
   * A side with a null id never matches, because the argument is non-null.
   */
  fun hasAnyTeam(id: VkSchoolId): Boolean {
    return (topSchool?.id == id || bottomSchool?.id == id)
  }

  /**
   * @return e.g. "20230610"
   */
  fun dateyyyyMMdd(): String {
    // Any formatting failure returns an empty string instead of throwing.
    return try {
      date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
    } catch (e: Exception) {
      return ""
    }
  }
}

// 開始時間の早い順に並べ替えるためのComparator。
// 時が同じ場合は分で比較する
val startTimeComparator: Comparator<VkVideo> =
    Comparator { video1: VkVideo, video2: VkVideo ->
        val (hour1, minute1) = video1.startTimeHourMinute
        // Unparseable times compare as 23:59, so they come after any valid time earlier in the
        // day.
        val (hour2, minute2) = video2.startTimeHourMinute
        // Only the sign matters: 18:05 against 18:30 gives -25, so the 18:05 video comes first.
        when {
            hour1 < hour2 -> -1
            hour1 > hour2 -> 1
            else -> minute1 - minute2
        }
    }

/**
 * When states is null, every state argument and the annotation become null.
 */
fun VkVideo.mapToRealGameState(nonArchiveGameIdList: List<VkGameId>): RealGameState? =
    mapToRealGameState(
        gameId = gameId,
        videoId = videoId,
        videoType = videoType,
        liveState = states?.liveState,
        gameState = states?.gameState,
        finalGameState = states?.finalGameState,
        tournamentType = tournamentType,
        nonArchiveGameIdList = nonArchiveGameIdList,
        gameStateAnnotation = states?.gameStateAnnotation,
    )

private fun String?.startTimeToIntPair(): Pair<Int, Int> =
    try {
        // A null receiver, a missing colon or non-numeric parts all throw and are caught below.
        this!!.split(":").let { it[0].toInt() to it[1].toInt() }
    } catch (e: Exception) {
        23 to 59 // 変換不能時のエラー処理
    }
