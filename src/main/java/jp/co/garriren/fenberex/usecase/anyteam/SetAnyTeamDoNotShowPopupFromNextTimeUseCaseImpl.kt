/*
 * Saves the user's choice to stop showing the popup on later launches. It does this by setting one
 * flag inside the repository's saveProperties block on the injected dispatcher.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.repository.anyteam.AnyTeamRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetAnyTeamDoNotShowPopupFromNextTimeUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: AnyTeamRepository
) : SetAnyTeamDoNotShowPopupFromNextTimeUseCase {

    /**
     * Returns only after saveProperties returns on defaultDispatcher, so the caller's thread is
     * not used for the write.
     */
    override suspend fun invoke(
        doNotShowFromNextTime: Boolean
    ): Unit = withContext(defaultDispatcher) {
        repo.saveProperties {
            doNotShowPopupFromNextTime = doNotShowFromNextTime
        }
    }
}
