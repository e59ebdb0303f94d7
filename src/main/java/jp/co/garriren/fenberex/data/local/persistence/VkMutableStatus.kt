/*
 * All-nullable counterpart of VkImmutableStatus, filled by the constructor's block; null marks a
 * field the block did not set.
 */
package jp.co.garriren.fenberex.data.local.persistence

class VkMutableStatus(init: VkMutableStatus.() -> Unit) {

    var status: Int? = null

    var apiServiceBaseUrl: String? = null

    var adTagUrl: String? = null

    /** お知らせ可否 */
    var isNoticeEnabled: Boolean? = null
    /** カルーセル表示可否 */
    var isCarouselEnabled: Boolean? = null
    /** バナー表示可否 */
    var isBannerEnabled: Boolean? = null

    /** ミドルバナー表示可否 */
    var isMiddleBannerEnabled: Boolean? = null

    /** ホームカレンダー表示可否 */
    var isHomeCalendarEnabled: Boolean? = null
    /** ライブカレンダー表示可否 */
    var isLiveCalendarEnabled: Boolean? = null

    /** エールコメント表示可否 */
    var isYellCommentEnabled: Boolean? = null

    /**
     * Runs after every property is initialised to null, so the block's assignments are not
     * overwritten.
     */
    init {
        init(this)
    }
}
