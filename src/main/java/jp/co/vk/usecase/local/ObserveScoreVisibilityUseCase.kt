package jp.co.vk.usecase.local

import kotlinx.coroutines.flow.Flow

/**
 * Declares a stream telling whether scores should be shown.
 */
interface ObserveScoreVisibilityUseCase {
    operator fun invoke(): Flow<Boolean>
}
