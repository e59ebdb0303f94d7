/*
 * Maps each app status from the repository to its isShowScore flag and treats a null status as
 * false.
 */
package jp.co.vk.usecase.local

import javax.inject.Inject

import jp.co.vk.repository.VkRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveScoreVisibilityUseCaseImpl @Inject constructor(
    private val repo: VkRepository,
) : ObserveScoreVisibilityUseCase {
    override fun invoke(): Flow<Boolean> = repo.observeAppStatus()
        .map { status -> status?.isShowScore ?: false }
}
