/*
 * Contract for loading AnyTeam links with the popup launch flag already decided.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks

interface GetAnyTeamLinksUseCase {
    suspend operator fun invoke(): AnyTeamLinks
}
