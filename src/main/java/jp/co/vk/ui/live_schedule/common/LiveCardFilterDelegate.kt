/*
 * Builds one flow that pairs the cards with the filter list to show. It draws on the repository's
 * filter and follow selections, the raw card list, the playing live id and the selected filter
 * tab. The cards first get the playing id applied. All four sources are then combined and passed
 * to applyFilter, which picks the filter set for the selected tab. The result is recomputed
 * whenever any source emits, and nothing is emitted until every source has emitted once.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.model.VkGameId
import jp.co.vk.repository.VkSchoolRepository
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.RegionInfoList
import jp.co.vk.ui.live_schedule.common.item.SchoolInfoList
import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import jp.co.vk.ui.live_schedule.common.item.mapRegionFollowFilter
import jp.co.vk.ui.live_schedule.common.item.mapSchoolFollowFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class LiveCardFilterDelegate(
  schoolRepo: VkSchoolRepository,
  cards: Flow<CardItemList?>,
  playingLiveId: Flow<VkGameId?>,
  filterTabSelection: Flow<FilterTabSelection>
) {
  data class ComposedCardAndFilters(
    val filterTabSelection: FilterTabSelection,
    val filterList: GameCardFilterList?,
    val cards: CardItemList
  )

  // The stored local filter states only trigger re-emission; the emitted filter list is always empty.
  private val _gameCardFilterList = combine(
    schoolRepo.observePrefectureFilterList(),
    schoolRepo.observeSchoolFilterList()
  ) { _, _ ->
    GameCardFilterList(RegionInfoList(), SchoolInfoList())
  }

  private val _followFilterList = combine(
    schoolRepo.observeSelectedPrefectureFollowList(),
    schoolRepo.observeSelectedFollowList()
  ) { selectedRegionFollowList, selectedSchoolFollowList ->
    GameCardFilterList(
      selectedRegionFollowList.mapRegionFollowFilter(),
      selectedSchoolFollowList.mapSchoolFollowFilter(),
    )
  }

  /**
   * A null playing id passes the list through as is, and a null list stays null either way.
   */
  private val _playingFilteredCards = combine(
    cards,
    playingLiveId,
  ) { list, gameId ->
    gameId?.let { list?.setPlayingLiveId(it) } ?: list
  }

  val composedCardAndFilters = combine(
    filterTabSelection,
    _playingFilteredCards,
    _gameCardFilterList,
    _followFilterList
  ) { filterSelection, cards, filters, follows ->
    if (filterSelection.isFilterFunctionEnabled) {
      applyFilter(filterSelection, cards, filters, follows)
    } else {
      // With filtering disabled, both filter sets are replaced by GameCardFilterList.emptyList, so
      // the repository selections do not reach the result.
      applyFilter(
        filterSelection,
        cards,
        GameCardFilterList.emptyList,
        GameCardFilterList.emptyList
      )
    }
  }
}
