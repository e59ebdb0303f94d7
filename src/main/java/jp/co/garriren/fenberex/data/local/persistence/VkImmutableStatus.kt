/*
 * Holds a read-only snapshot of the stored status, URLs and feature flags; every field has a
 * default, so any subset can be given.
 */
package jp.co.garriren.fenberex.data.local.persistence

data class VkImmutableStatus(
    val status: Int = NO_STORED_STATUS,

    val apiServiceBaseUrl: String = "",

    val adTagUrl: String = "",

    /** お知らせ可否 */
    val isNoticeEnabled: Boolean = false,
    /** カルーセル表示可否 */
    val isCarouselEnabled: Boolean = false,
    /** バナー表示可否 */
    val isBannerEnabled: Boolean = false,
    /** ミドルバナー表示可否 */
    val isMiddleBannerEnabled: Boolean = false,
    /** ホームカレンダー表示可否 */
    val isHomeCalendarEnabled: Boolean = true,
    /** ライブカレンダー表示可否 */
    val isLiveCalendarEnabled: Boolean = true,
    /** エールコメント表示可否 */
    val isYellCommentEnabled: Boolean = false,
) {

    companion object {
        /** statusが保存されていなかった場合の値 */
        const val NO_STORED_STATUS = 0

        /**
         * Returns all defaults: status NO_STORED_STATUS, empty URLs, every flag false except the
         * home and live calendar flags, which are true.
         */
        fun empty(): VkImmutableStatus = VkImmutableStatus()
    }
}
