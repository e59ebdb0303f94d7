/*
 * Closed set of tournament categories for a video, with Other for anything unclassified.
 */
package jp.co.vk.model.video

sealed interface VkTournamentType {
    data object Kokuspo : VkTournamentType
    data object MeijiJingu : VkTournamentType
    data object National : VkTournamentType
    data object Local : VkTournamentType
    data object Other : VkTournamentType
}
