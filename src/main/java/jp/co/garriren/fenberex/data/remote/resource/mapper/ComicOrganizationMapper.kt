/*
 * Builds the comic channel top-page model from its response by converting the pickups, recommends
 * and comics lists independently. Each private helper maps one list element by element into the
 * matching ComicOrganization type, keeping order and size. The three results fill the
 * ComicOrganization constructor in that order.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.comic.GetComicOrganizationResponse
import jp.co.garriren.fenberex.model.comic.ComicOrganization

/**
 * 漫画チャンネルTOP情報マッパー
 */
internal object ComicOrganizationMapper {

    fun map(e: GetComicOrganizationResponse.Response): ComicOrganization {
        return ComicOrganization(
            mapPickups(e.pickups),
            mapRecommends(e.recommends),
            mapComics(e.comics)
        )
    }

    /**
     * Pickups keep id, title, thumbnail and the thumbnail's link target.
     */
    private fun mapPickups(list: List<GetComicOrganizationResponse.Pickup>): List<ComicOrganization.Pickup> {
        return list.map {
            ComicOrganization.Pickup(
                it.id,
                it.title,
                it.thumbnail,
                it.thumbnailLink
            )
        }.toList()
    }

    /**
     * Recommends carry a catch copy and both external service links, app and web.
     */
    private fun mapRecommends(list: List<GetComicOrganizationResponse.Recommend>): List<ComicOrganization.Recommend> {
        return list.map {
            ComicOrganization.Recommend(
                it.id,
                it.title,
                it.image,
                it.catchCopy,
                it.externalServiceLinkApp,
                it.externalServiceLinkWeb
            )
        }
    }

    /**
     * Arguments are positional, so their order must follow the Comic constructor, here with
     * thumbnail before title.
     */
    private fun mapComics(list: List<GetComicOrganizationResponse.Comic>): List<ComicOrganization.Comic> {
        return list.map {
            ComicOrganization.Comic(
                it.id,
                it.thumbnail,
                it.title,
                it.description,
                it.updateInfoText
            )
        }
    }
}
