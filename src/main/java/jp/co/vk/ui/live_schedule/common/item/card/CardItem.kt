/*
 * Declares two nested contracts, Live and Game, for matching cards by local id or school.
 */
package jp.co.vk.ui.live_schedule.common.item.card

import jp.co.vk.model.school.VkSchoolId

interface CardItem {
    interface Live {
        fun hasLocalId(localId: String): Boolean
    }

    interface Game {
        fun hasLocalId(localId: String): Boolean

        fun hasAnyTeam(schoolId: VkSchoolId): Boolean
    }
}
