/*
 * Returns the repository's properties flow unchanged, so collectors must handle null values.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties
import jp.co.garriren.fenberex.repository.anyteam.AnyTeamRepository
import kotlinx.coroutines.flow.Flow

class ObserveAnyTeamPropertiesUseCaseImpl(
    private val repo: AnyTeamRepository
) : ObserveAnyTeamPropertiesUseCase {

    override operator fun invoke(): Flow<AnyTeamProperties?> = repo.observeProperties()
}
