/*
 * Narrows a card list to what the selected filter tab allows. The All tab uses the local filter
 * set and the Follow tab uses the followed regions and schools. Only LocalLiveCardListItem lists
 * are narrowed, and other list types yield null once a filter applies. A missing filter set leaves
 * All unfiltered but empties Follow.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.card.CardItem
import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem

internal fun applyFilter(
  selection: FilterTabSelection,
  cards: CardItemList?,
  localFilters: GameCardFilterList?,
  follows: GameCardFilterList?,
): LiveCardFilterDelegate.ComposedCardAndFilters? {
  // A null from either tab helper makes the whole result null instead of a value with no cards.
  return when (selection.selected) {
    FilterTab.All -> applyAllTabFilter(localFilters, cards)?.let {
      LiveCardFilterDelegate.ComposedCardAndFilters(
        selection,
        localFilters,
        it
      )
    }

    FilterTab.Follow -> applyFollowTabFilter(follows, cards)?.let {
      LiveCardFilterDelegate.ComposedCardAndFilters(
        selection,
        follows,
        it
      )
    }
  }
}

private fun applyAllTabFilter(
  gameCardFilterList: GameCardFilterList?,
  cards: CardItemList?,
): CardItemList? {
  if (gameCardFilterList == null || !gameCardFilterList.isNotEmpty) {
    return cards
  }
  return when (cards) {
    is LocalLiveCardListItem -> cards.copy(
      items = selectLocalLive(
        cards,
        gameCardFilterList
      )
    )

    else -> null
  }
}

private fun applyFollowTabFilter(
  gameCardFilterList: GameCardFilterList?,
  cards: CardItemList?,
): CardItemList? {
  // With no follows, the Follow tab shows nothing rather than everything, unlike the All tab.
  if (gameCardFilterList == null || !gameCardFilterList.isNotEmpty) {
    return when (cards) {
      is LocalLiveCardListItem -> cards.copy(items = emptyList())
      else -> null
    }
  }

  return when (cards) {
    is LocalLiveCardListItem -> cards.copy(
      items = selectLocalLive(
        cards,
        gameCardFilterList
      )
    )

    else -> null
  }
}

private fun selectLocalLive(localLiveList: List<LocalLiveCardItem>, gameCardFilterList: GameCardFilterList): List<LocalLiveCardItem> {
  return buildList {
    localLiveList.forEach {
      // Games match on a filtered school among their teams or on a region key, while live items
      // match on region only. For example, with school A and no regions, a game with team A is
      // kept and a live item is dropped. Input order is preserved.
      val predicate = when (it) {
        is CardItem.Game -> gameCardFilterList.schoolList.any { targetSchool -> it.hasAnyTeam(targetSchool.id) } ||
            gameCardFilterList.regionList.any { targetRegion -> it.hasLocalId(targetRegion.key) }
        is CardItem.Live -> gameCardFilterList.regionList.any { targetRegion -> it.hasLocalId(targetRegion.key) }
        else -> false
      }
      if (predicate) {
        add(it)
      }
    }
  }
}
