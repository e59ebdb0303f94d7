/*
 * Contract for recording the tutorial completion flag as a suspending call.
 */
package jp.co.vk.usecase.app

interface SetTutorialCompletionStateUseCase {
    suspend operator fun invoke(isCompleted: Boolean)
}
