/*
 * Records today's date, from LocalDate.now() in the system default zone, as lastPopupShownDate
 * through the repository's saveProperties block, running on the injected dispatcher; only that
 * property is assigned in the block.
 */
package jp.co.garriren.fenberex.usecase.ponta

import jp.co.garriren.fenberex.repository.ponta.PontaPopupRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDate

class NotifyPontaPopupShownUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: PontaPopupRepository
) : NotifyPontaPopupShownUseCase {

    override suspend operator fun invoke() {
        withContext(defaultDispatcher) {
            repo.saveProperties {
                lastPopupShownDate = LocalDate.now()
            }
        }
    }
}
