/*
 * Wraps each value from upstream in a PlaylistItem together with the fixed playlistPosition given
 * at construction.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import jp.co.garriren.fenberex.feature.zappingvideo.item.PlaylistItem
import jp.co.garriren.fenberex.feature.zappingvideo.item.PlaylistPosition
import kotlinx.coroutines.flow.FlowCollector

/**
 * 受け取ったPlaylistPositionにプレイリスト位置を付けて、PlaylistItemとして下流へ流すCollector。
 */
internal class ObservePlaylistPositionCollector<T : PlaylistPosition>(
  private val downstream: FlowCollector<PlaylistItem>,
  private val playlistPosition: Int
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    val playlistItem = PlaylistItem(value, playlistPosition)
    // Suspends until the downstream collector has accepted the item, so upstream emission is paced
    // by downstream.
    downstream.emit(playlistItem)
  }
}
