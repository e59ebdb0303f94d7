/*
 * Declares the contract between the national tournament stats screen and its ViewModel. The screen
 * sends every Event through the single event entry point and renders State. State wraps the
 * optional Data plus loading and error flags. Data carries the tab order and one item per tab.
 */
package jp.co.vk.ui.stats

import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.stats.item.NationalStatsBatterInfoItem
import jp.co.vk.ui.stats.item.NationalStatsBattingOrderItem
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.stats.item.NationalStatsPitcherInfoItem
import jp.co.vk.ui.stats.item.NationalStatsTeamDataItem
import jp.co.vk.ui.stats.item.NationalStatsTextInfoItem
import jp.co.vk.ui.stats.item.StatsTab

interface NationalTournamentStats {
    // イベント
    fun event(e: Event)
    // UIモデル
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )
    /**
     * Each field defaults to null, so a tab whose item has not been produced yet stays null rather
     * than empty, and the whole Data stays null in State until the first combined emission.
     */
    data class Data(
        val tabPageOrder: List<StatsTab>? = null,
        val textInfo: NationalStatsTextInfoItem? = null,
        val battingOrder: NationalStatsBattingOrderItem? = null,
        val pitcherInfo: NationalStatsPitcherInfoItem? = null,
        val batterInfo: NationalStatsBatterInfoItem? = null,
        val teamData: NationalStatsTeamDataItem? = null,
    )
    // イベント
    sealed interface Event {
        // 閲覧環境のセットアップ
        data class SetEnv(
            val env: NationalStatsEnvironment
        ) : Event
        // 試合IDの設定
        data class SetGameId(val id: VkGameId) : Event
        // タブが選択された
        class TapTab(val tab: StatsTab) : Event
        // データの再読み込み
        object Reload : Event
        // 特定のイニング動画が選択された
        data class SelectInningVideo(val id: VkVideoId) : Event
        // イニング動画IDの設定
        data class SetInningVideoId(val id: VkVideoId?) : Event
        // 現在表示中のタブを通知
        data class NotifyCurrentTab(val tab: StatsTab) : Event
    }
}
