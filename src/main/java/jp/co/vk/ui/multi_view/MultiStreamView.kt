/*
 * Declares the multi-stream screen state, which holds the shown player items and is empty by
 * default.
 */
package jp.co.vk.ui.multi_view

import jp.co.vk.ui.multi_view.item.PlayerItem

interface MultiStreamView {
  data class State(
    val playerList: List<PlayerItem> = emptyList()
  )
}
