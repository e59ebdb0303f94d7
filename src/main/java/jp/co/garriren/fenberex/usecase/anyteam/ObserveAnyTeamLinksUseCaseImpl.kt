/*
 * Hands out the repository's links flow as it is, with no dispatcher switch or mapping.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import jp.co.garriren.fenberex.repository.anyteam.AnyTeamRepository
import kotlinx.coroutines.flow.Flow

class ObserveAnyTeamLinksUseCaseImpl(
    private val repo: AnyTeamRepository
) : ObserveAnyTeamLinksUseCase {

    override fun invoke(): Flow<AnyTeamLinks> = repo.observeLinks()
}
