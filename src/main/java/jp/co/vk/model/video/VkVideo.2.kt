package jp.co.vk.model.video

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.VkVodListId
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
   * Computed once, on first access.
   */
  val startTimeHourMinute by lazy { startTimeToIntPair(startTime) }

  /** gameIdがある場合のみ、両チームのIDからキーを生成する（IDが無いチームは空文字） */
  val gameScheduleKey: GameScheduleKey? by lazy {
    val topSchoolId = topSchool?.id
    val bottomSchoolId = bottomSchool?.id
    if (gameId != null) {
      GameScheduleKey(gameId, topSchoolId?.toString().orEmpty(), bottomSchoolId?.toString().orEmpty())
    } else {
      null
    }
  }

  /**
   * Computed once on first access, so the result stays fixed for this instance even after
   * closeTime has passed.
   */
  val isExpired: Boolean by lazy {
    val timeZone = ZoneId.of("Asia/Tokyo")
    try {
      // closeTime is read as Tokyo wall-clock time, e.g. "20230610183000" means 18:30 on 10 June
      // 2023 in Tokyo.
      val dateTime = LocalDateTime.parse(
        closeTime,
        DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
      ).atZone(timeZone)
      LocalDateTime.now().atZone(timeZone).isAfter(dateTime)
    } catch (e: DateTimeParseException) {
      // An empty or malformed closeTime never counts as expired, so such a video stays playable.
      false
    }
  }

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

  fun hasAnyTeam(id: VkSchoolId): Boolean {
    /**
     * The argument is non-null, so a school without an id never matches; with both schools absent
     * this is false.
     */
    return (topSchool?.id == id || bottomSchool?.id == id)
  }

  /**
   * @return e.g. "20230610"
   */
  fun dateyyyyMMdd(): String {
    return try {
      date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
    } catch (e: Exception) {
      return ""
    }
  }
}
