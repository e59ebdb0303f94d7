/*
 * Contract for recording whether the final round game has been watched.
 */
package jp.co.vk.usecase.session

interface SetWatchedVkFinalRoundGameUseCase {
    operator fun invoke(hasWatched: Boolean)
}
