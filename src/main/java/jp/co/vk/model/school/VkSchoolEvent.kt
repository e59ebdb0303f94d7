/*
 * Sealed school events; the Follow group has one case, Failure.
 */
package jp.co.vk.model.school

sealed interface VkSchoolEvent {
    sealed interface Follow : VkSchoolEvent {
        object Failure : Follow
    }
}
