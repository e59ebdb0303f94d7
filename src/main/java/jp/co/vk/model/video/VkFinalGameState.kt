/*
 * Closed set of final-tournament stages; each says whether it is a real game, and the lottery and
 * opening ceremony carry false.
 */
package jp.co.vk.model.video

sealed class VkFinalGameState(val isGame: Boolean) {
    data object QuarterFinal : VkFinalGameState(true) // 準々決勝
    data object Semifinal : VkFinalGameState(true) // 準決勝
    data object Final : VkFinalGameState(true) // 決勝
    data object Lottery : VkFinalGameState(false) // くじ引き
    data object OpeningCeremony : VkFinalGameState(false) // 開会式
    /**
     * Unclassified stages still count as games.
     */
    data object Other : VkFinalGameState(true) // その他
}
