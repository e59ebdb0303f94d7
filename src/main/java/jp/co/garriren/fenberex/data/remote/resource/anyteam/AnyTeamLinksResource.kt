/*
 * Contract for fetching the AnyTeam link set as one domain object.
 */
package jp.co.garriren.fenberex.data.remote.resource.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks

/**
 * AnyTeamリンク情報API
 */
interface AnyTeamLinksResource {
    suspend fun get(): AnyTeamLinks
}
