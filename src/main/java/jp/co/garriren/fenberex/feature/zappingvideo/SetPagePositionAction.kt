/*
 * Returns a deferred suspend block that emits PagePosition(pageNumber, itemIndex) into the
 * holder's pagePositionState once it runs in a coroutine.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import jp.co.garriren.fenberex.feature.zappingvideo.item.PagePosition
import kotlinx.coroutines.CoroutineScope

fun SetPagePositionAction(
  viewModel: PlaylistStateHolder,
  pageNumber: Int,
  itemIndex: Int
): suspend CoroutineScope.() -> Unit {
  return {
    with(viewModel.pagePositionState) {
      emit(PagePosition(pageNumber, itemIndex))
    }
  }
}
