/*
 * Contract for a stream of AnyTeam links updates.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import kotlinx.coroutines.flow.Flow

interface ObserveAnyTeamLinksUseCase {
    operator fun invoke(): Flow<AnyTeamLinks>
}
