/*
 * Contract for a stream of whether the tutorial is marked completed.
 */
package jp.co.vk.usecase.app

import kotlinx.coroutines.flow.Flow

interface ObserveTutorialCompletionStateUseCase {
    operator fun invoke(): Flow<Boolean>
}
