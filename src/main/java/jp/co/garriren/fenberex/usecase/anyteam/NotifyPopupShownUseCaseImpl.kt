/*
 * Records today's date as lastPopupShownDate in the repository's properties, running on the
 * Default dispatcher unless another one is passed in.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.repository.anyteam.AnyTeamRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate

class NotifyPopupShownUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: AnyTeamRepository
) : NotifyPopupShownUseCase {

    override suspend operator fun invoke() = withContext(defaultDispatcher) {
        repo.saveProperties {
            lastPopupShownDate = LocalDate.now()
        }
    }
}
