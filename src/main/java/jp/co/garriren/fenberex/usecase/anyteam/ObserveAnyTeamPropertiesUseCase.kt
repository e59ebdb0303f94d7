/*
 * Contract for a stream of AnyTeam properties, which may be null.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties
import kotlinx.coroutines.flow.Flow

interface ObserveAnyTeamPropertiesUseCase {
    operator fun invoke(): Flow<AnyTeamProperties?>
}
