/*
 * Returns a block that, once run, overwrites the holder's pageItemState value with the given
 * PlaylistItem.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import jp.co.garriren.fenberex.feature.zappingvideo.item.PlaylistItem
import kotlinx.coroutines.CoroutineScope

fun SetPlaylistPositionItemAction(
  viewModel: PlaylistStateHolder,
  pageItem: PlaylistItem
): suspend CoroutineScope.() -> Unit {
  return { viewModel.pageItemState.value = pageItem }
}
