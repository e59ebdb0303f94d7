/*
 * Describes one game: identifiers, state, provider links, the two sides' names and scores, and a
 * FinalGameStatus that tells real matches from other events.
 */
package jp.co.garriren.fenberex.model.vk.game

import jp.co.garriren.fenberex.model.vk.common.GameState

data class LocalGame(
    val gameId: String,
    val title: String,
    val state: GameState,
    val localId: String,
    val movieId: String,
    val provider: String,
    val providerUrl: String,
    val subProvider: String,
    val standData: LocalStandData,
    val liveName: String,
    val description: String,
    val finalGameStatus: FinalGameStatus,
    val mobilePageUrl: String,
    val startTime: String,
    val comment: String
) {
    enum class FinalGameStatus {
        Other,
        SemiFinalRound,
        FinalRound,
        QuarterfinalRound,
        OpeningCeremony,
        Lottery;

        /**
         * True for Other and the three named rounds; OpeningCeremony and Lottery return false, as
         * would any constant added without updating this check.
         */
        fun isGame(): Boolean {
            return (this == Other) || (this == SemiFinalRound) ||
                    (this == FinalRound) || (this == QuarterfinalRound)
        }
    }
}
