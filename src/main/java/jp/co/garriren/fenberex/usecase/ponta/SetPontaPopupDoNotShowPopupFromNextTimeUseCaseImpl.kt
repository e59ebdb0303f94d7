/*
 * Records whether the Ponta popup should stay hidden from next time by writing the flag into the
 * repository's properties, inside withContext on the injected dispatcher (Dispatchers.Default
 * unless another is passed).
 */
package jp.co.garriren.fenberex.usecase.ponta

import jp.co.garriren.fenberex.repository.ponta.PontaPopupRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetPontaPopupDoNotShowPopupFromNextTimeUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: PontaPopupRepository,
) : SetPontaPopupDoNotShowPopupFromNextTimeUseCase {
    override suspend operator fun invoke(doNotShowFromNextTime: Boolean): Unit =
        withContext(defaultDispatcher) {
            // The lambda sets only this one property; whatever else the properties hold is left to
            // saveProperties.
            repo.saveProperties { doNotShowPopupFromNextTime = doNotShowFromNextTime }
        }
}
