/*
 * Returns a deferred suspend block that emits PlaylistPosition(playlistPosition, pageIndex) into
 * the holder's playlistPositionState only when the block is run.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import jp.co.garriren.fenberex.feature.zappingvideo.item.PlaylistPosition
import kotlinx.coroutines.CoroutineScope

fun SetCurrentPlaylistPositionAction(
  viewModel: CrossPlaylistStateHolder,
  playlistPosition: Int,
  pageIndex: Int
): suspend CoroutineScope.() -> Unit {
  return {
    with(viewModel.playlistPositionState) {
      emit(PlaylistPosition(playlistPosition, pageIndex))
    }
  }
}
