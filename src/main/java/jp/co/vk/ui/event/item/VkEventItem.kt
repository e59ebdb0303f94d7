/*
 * Marker interfaces group event kinds so callers can check by type. Only bookmark Error holds
 * data: an isAddEvent flag.
 */
package jp.co.vk.ui.event.item

interface VkEventItem {

    interface Bookmark: VkEventItem {

        object Add : Bookmark
        data class Error(val isAddEvent: Boolean) : Bookmark
        object Delete : Bookmark
    }

    interface Follow: VkEventItem {

        interface Error: Follow {

            object SetPrefecture : Error

            object SetSchool : Error
        }
    }
}
