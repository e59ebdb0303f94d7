/*
 * Loads the NPB banner from StatsRepository inside withContext on the injected dispatcher and
 * returns the repository's nullable result unchanged.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbBanner
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetNpbBannerUseCaseImpl(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: StatsRepository,
) : GetNpbBannerUseCase {
    override suspend operator fun invoke(): NpbBanner? = withContext(dispatcher) {
        repo.getNpbBanner()
    }
}
