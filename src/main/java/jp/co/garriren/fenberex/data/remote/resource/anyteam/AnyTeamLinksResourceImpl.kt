/*
 * Fetches the AnyTeam link data from SpblStaticResourceApi and turns it into the AnyTeamLinks
 * domain model. get() makes the call and, on success, hands the body to map(). On any other
 * outcome it logs the error body and throws. map() splits the single response into a popup part
 * and a today's-schedule image-link part, then pairs them.
 */
package jp.co.garriren.fenberex.data.remote.resource.anyteam

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.data.remote.api.response.GetAnyTeamLinksResponse
import jp.co.garriren.fenberex.model.anyteam.AnyTeamImageLinks
import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import jp.co.garriren.fenberex.model.anyteam.AnyTeamPopup

import timber.log.Timber

/**
 * AnyTeamリンク情報API
 */
internal class AnyTeamLinksResourceImpl @Inject constructor(
    private val api: SpblStaticResourceApi
) : AnyTeamLinksResource {

    /**
     * Any non-success HTTP status ends in a RuntimeException whose message is the error body text,
     * which may be null, so callers must catch it to handle failure.
     */
    override suspend fun get(): AnyTeamLinks {
        val res = api.getAnyTeamLinks()
        return if (res.isSuccessful) {
            map(res.body()!!)
        } else {
            val msg = res.errorBody()?.string()
            Timber.w(msg)
            throw RuntimeException(msg)
        }
    }

    /**
     * The single isEnabled flag drives both the popup's canLaunch and the image links' isEnabled,
     * so the two parts always agree.
     */
    private fun map(res: GetAnyTeamLinksResponse): AnyTeamLinks {
        val popup = AnyTeamPopup(
            canLaunch = res.isEnabled,
            lastUpdate = res.popup.lastUpdate,
            imageUrl = res.popup.imageUrl,
            title = res.popup.title,
            buttonTitle = res.popup.buttonTitle,
            linkUrl = res.popup.linkUrl
        )
        // Each schedule link becomes an Item of its image URL and link URL, keeping order; an
        // empty links list gives an Item list of size zero.
        val links = AnyTeamImageLinks(
            isEnabled = res.isEnabled,
            title = res.scheduleOfToday.title,
            links = res.scheduleOfToday.links.map { AnyTeamImageLinks.Item(it.imageUrl, it.linkUrl) }
        )
        return AnyTeamLinks(popup, links)
    }
}
