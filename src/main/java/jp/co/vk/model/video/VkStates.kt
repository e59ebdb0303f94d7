/*
 * Groups broadcast, match and final-stage states with a text annotation; any state may be null.
 */
package jp.co.vk.model.video

data class VkStates(
    val liveState: VkLiveState?,
    val gameState: VkGameState?,
    val finalGameState: VkFinalGameState?,
    val gameStateAnnotation: String,
)
