package jp.co.garriren.fenberex.model.anyteam

import org.threeten.bp.LocalDate

/**
 * ポップアップ制御に使用するプロパティを保持するための data class
 */
data class AnyTeamProperties (
    val doNotShowPopupFromNextTime: Boolean, // もう今後はポップアップを表示しない flag
    val lastUpdatedLinksDate: String, // 最後に表示用の json をダウンロードした時刻
    val lastPopupShownDate: LocalDate? // 最後にポップアップを表示した日付
) {
    /** 前回の表示日が指定日より前かどうか (未表示なら true) */
    fun hasPassedMoreThanADay(date: LocalDate): Boolean {
        // No recorded show date counts as passed.
        val lastPopupShownDate = lastPopupShownDate ?: return true
        // Strictly earlier: shown on the same day gives false, any earlier day true.
        return lastPopupShownDate < date
    }
}
