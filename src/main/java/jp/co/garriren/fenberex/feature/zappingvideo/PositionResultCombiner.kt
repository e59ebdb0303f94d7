/*
 * Derives a VideoShowState for the page at a fixed index from the latest PlaylistItem and
 * PagePosition. Load range is decided from visibility and LoadRangeUtil. The show event is chosen
 * from whichever of the two inputs was updated more recently, using the sign of that input's
 * offset as the swipe direction.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import jp.co.garriren.fenberex.feature.zappingvideo.item.PagePosition
import jp.co.garriren.fenberex.feature.zappingvideo.item.PlaylistItem
import jp.co.garriren.fenberex.feature.zappingvideo.item.PositionInfo
import jp.co.garriren.fenberex.feature.zappingvideo.item.VideoShowEvent
import jp.co.garriren.fenberex.feature.zappingvideo.item.VideoShowState
import jp.co.garriren.fenberex.feature.zappingvideo.util.Dir
import jp.co.garriren.fenberex.feature.zappingvideo.util.LoadRangeUtil
import timber.log.Timber

/**
 * index is the page this combiner evaluates; it is fixed per instance and paired with every
 * incoming PagePosition to build PositionInfo.
 */
internal class PositionResultCombiner(private val index: Int) {

  fun combine(
    pItem: PlaylistItem,
    pagePosition: PagePosition
  ): VideoShowState {
    val positionInfo = PositionInfo(pagePosition, index)
    val isVisible = pItem.isShown
    val itemIndexInPlaylist = pItem.playlistIndex
    val playlistIndex = pItem.swiped.playlistPosition
    // A shown item uses the load range check directly. A hidden item is checked only when its
    // playlistIndex falls inside the window around the swiped playlist position; for example, if
    // rangeOf returned 1 for T and 2 for B, a swiped position of 5 accepts indexes 4 through 7,
    // and anything else is out of range.
    val inLoadRange: Boolean = if (isVisible) {
      Timber.tag("isInLoadRange")
      Timber.a("表示中のプレイリスト範囲内: ${LoadRangeUtil.isInLoadRange(positionInfo)}")
      LoadRangeUtil.isInLoadRange(positionInfo)
    } else {
      val inSwipeRange =
        ((pItem.swiped.playlistPosition - LoadRangeUtil.rangeOf(Dir.T))..(pItem.swiped.playlistPosition + LoadRangeUtil.rangeOf(
          Dir.B
        ))).contains(pItem.playlistIndex)
      if (inSwipeRange) {
        Timber.tag("isInLoadRange")
        Timber.a("非表示のプレイリスト範囲内: ${positionInfo.isInRange()}")
        positionInfo.isInRange()
      } else {
        Timber.tag("isInLoadRange")
        Timber.a("範囲外")
        false
      }
    }
    // The newer update wins: a later swiped updatedAt uses the swipe offset and playlist indexes,
    // while equal or older timestamps use the page offset and page indexes. Offset zero yields
    // only Enter or Other; for example, a swiped offset of -1 at playlist position 3 marks
    // playlist item 4 as Exit when in range.
    val isShown = if (pItem.swiped.updatedAt > pagePosition.updatedAt) {
      when {
        pItem.swiped.offset == 0 -> if (isVisible && positionInfo.isInRange()) VideoShowEvent.Enter else VideoShowEvent.Other
        pItem.swiped.offset < 0 -> {
          when {
            (isVisible && positionInfo.isInRange()) -> VideoShowEvent.Enter
            itemIndexInPlaylist == (playlistIndex + 1) && positionInfo.isInRange() -> VideoShowEvent.Exit
            else -> VideoShowEvent.Other
          }
        }

        else -> {
          when {
            (isVisible && positionInfo.isInRange()) -> VideoShowEvent.Enter
            itemIndexInPlaylist == (playlistIndex - 1) && positionInfo.isInRange() -> VideoShowEvent.Exit
            else -> VideoShowEvent.Other
          }
        }
      }
    } else {
      when {
        pagePosition.offset == 0 -> if (isVisible && positionInfo.isInRange()) VideoShowEvent.Enter else VideoShowEvent.Other
        // In the page branch, Exit requires the neighbouring page to be visible, and it does not
        // require it to be in range.
        pagePosition.offset < 0 -> {
          when {
            isVisible && positionInfo.isInRange() -> VideoShowEvent.Enter
            (index == pagePosition.page + 1) && isVisible -> VideoShowEvent.Exit
            else -> VideoShowEvent.Other
          }
        }

        else -> {
          when {
            isVisible && positionInfo.isInRange() -> VideoShowEvent.Enter
            (index == pagePosition.page - 1) && isVisible -> VideoShowEvent.Exit
            else -> VideoShowEvent.Other
          }
        }
      }
    }
    return VideoShowState(inLoadRange, isShown)
  }
}
