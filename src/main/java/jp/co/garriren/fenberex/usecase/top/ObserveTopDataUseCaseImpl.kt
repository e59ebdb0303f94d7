/*
 * Serves the top data stream by handing back the repository's observe() flow directly, with no
 * mapping or caching in between.
 */
package jp.co.garriren.fenberex.usecase.top

import jp.co.garriren.fenberex.model.top.TopData
import jp.co.garriren.fenberex.repository.top.TopRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveTopDataUseCaseImpl(private val topRepo: TopRepository) : ObserveTopDataUseCase {
    override fun invoke(): StateFlow<TopData?> = topRepo.observe()
}
