/*
 * Maps the model's VkFinalGameState onto a display status that carries a numeric code string, and
 * treats a missing state as Other.
 */
package jp.co.vk.ui.common_compose

import jp.co.vk.model.video.VkFinalGameState

enum class FinalGameStatus(val statusNumber: String) {
    Other("0"),
    SemiFinalRound("1"),
    FinalRound("2"),
    QuarterfinalRound("3"),
    OpeningCeremony("8"),
    Lottery("9"),
    ;

    companion object {
        /**
         * The when is an exhaustive expression over the enum plus null, so a new VkFinalGameState
         * value will not compile until it is mapped here.
         */
        fun from(state: VkFinalGameState?): FinalGameStatus =
            when (state) {
                VkFinalGameState.Other -> Other
                VkFinalGameState.Semifinal -> SemiFinalRound
                VkFinalGameState.Final -> FinalRound
                VkFinalGameState.QuarterFinal -> QuarterfinalRound
                VkFinalGameState.OpeningCeremony -> OpeningCeremony
                VkFinalGameState.Lottery -> Lottery
                null -> Other
            }
    }
}
