/*
 * Holds one live game's video state as an immutable record and derives from its fields whether an
 * ad may be shown, plus a value built on demand.
 */
package jp.co.garriren.fenberex.feature.live.video.item

import jp.co.garriren.fenberex.di.usecase.LiveGameItemInitializer

data class LiveGameItem(
    val timestamp: Long,
    val gameId: String,
    val status: Status,
    val videoId: String,
    val videoType: LiveWebVideoType,
    val auIdLogTitle: String,
    val adUrl: String,
    val pageUrl: String,
    val playerParam: LiveGameInfo?,
    val isSmartPassMember: Boolean,
    val category: String,
) {
    enum class Status {
        BeforeGame,
        DuringGame,
        AfterGame,
        Canceled,
        Postponed
    }

    /**
     * False for a SmartPass member whose category contains "haruko", or whenever adUrl is empty;
     * e.g. a non-member with a non-empty adUrl gets true.
     */
    val isAdAvailable: Boolean
        get() = !(isSmartPassMember && category.contains("haruko")) && adUrl.isNotEmpty()

    /**
     * Built once, on first read, from this item by LiveGameItemInitializer.
     */
    val lazyValue by lazy(LiveGameItemInitializer(this))

}
