/*
 * Rebuilds the settings adapter's rows as a copy of the given items. When the fragment has a
 * context, it appends a non-clickable row of view type 530 that shows the notification id, or an
 * empty id when that is null. It then refreshes the whole list.
 */
package jp.co.garriren.fenberex.legacy.settings

import com.fenberex.R
import jp.co.garriren.fenberex.legacy.settings.SettingsViewModel.NotificationData
import jp.co.garriren.fenberex.legacy.settings.model.NotificationItem

private fun updateNotificationItems(
  it: NotificationData,
  notiCreateData: MutableList<Any?>,
  mAdapter: SettingsAdapter,
  settingsFragment: SettingsFragment,
) {
  // 通知IDの項目を末尾に追加
  val listData = mutableListOf<Any?>()
  // The copy is taken before the adapter list is cleared, so this still works when notiCreateData
  // is that same list.
  listData.addAll(notiCreateData)
  val context = settingsFragment.context

    // A detached fragment skips the id row, but the list is still replaced.
    if (context != null) {
      val id = it.notificationId.orEmpty()
      val identify = context.getString(R.string.setting_notification_id, id)
      val notificationItem = NotificationItem().apply {
        viewType = 530
        title = identify
        clickable = false
      }
      listData.add(notificationItem)
    }
    mAdapter.items.run {
      clear()
      addAll(listData)
    }
    mAdapter.notifyDataSetChanged()
}
