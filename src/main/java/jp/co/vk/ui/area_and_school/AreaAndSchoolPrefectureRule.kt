/*
 * Builds the prefecture list for a region and season. When the fetched season merges divided
 * areas, NHOKKAIDO and SHOKKAIDO collapse to HOKKAIDO and ETOKYO and WTOKYO to TOKYO; otherwise
 * the region's list is returned unchanged.
 */
package jp.co.vk.ui.area_and_school

import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus

object AreaAndSchoolPrefectureRule {
    // 国スポ・明治神宮大会・オフ期間は、北海道と東京の分割地区を一つの都道府県として扱う
    fun seasonStatusOf(status: VkStatus): VkSeasonStatus? {
        val seasonStatus = status.seasonStatus
        // Yields null until the status is fetched, and prefectures then keeps the lists unmerged.
        return seasonStatus.takeIf { status.isSeasonStatusFetched }
    }

    fun prefectures(region: JapanRegion, seasonStatus: VkSeasonStatus?): List<JapanPrefecture> {
        if (!seasonStatus.isMerged) return region.prefectures
        return region.prefectures
            .mapNotNull {
                when (it) {
                    JapanPrefecture.NHOKKAIDO -> JapanPrefecture.HOKKAIDO
                    JapanPrefecture.SHOKKAIDO -> null
                    JapanPrefecture.ETOKYO -> JapanPrefecture.TOKYO
                    JapanPrefecture.WTOKYO -> null
                    else -> it
                }
            }
    }

    private val VkSeasonStatus?.isMerged: Boolean
        get() = when (this) {
            VkSeasonStatus.LocalTournament -> false
            VkSeasonStatus.NationalTournament -> false
            VkSeasonStatus.KokuspoTournament -> true
            VkSeasonStatus.MeijiJinguTournament -> true
            VkSeasonStatus.Off -> true
            null -> false // 取得前は合併扱いにしない
        }
}
