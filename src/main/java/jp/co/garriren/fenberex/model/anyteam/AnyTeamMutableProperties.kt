package jp.co.garriren.fenberex.model.anyteam

import org.threeten.bp.LocalDate

/**
 * Mutableなプロパティ群
 */
class AnyTeamMutableProperties {
    /** 最後にポップアップを表示した日付 */
    var lastPopupShownDate: LocalDate? = null
    /** もう今後はポップアップを表示しない flag */
    var doNotShowPopupFromNextTime: Boolean? = null
    /** 最後に表示用の json をダウンロードした時刻 */
    var lastUpdatedLinksDate: String? = null
}
