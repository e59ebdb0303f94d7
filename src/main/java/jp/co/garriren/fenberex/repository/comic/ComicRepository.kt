/*
 * Gives callers comic data through suspend functions. Each one switches to the injected IO
 * dispatcher and hands the call to one remote resource: the organization resource for the overall
 * listing, or the detail resource for a single comic.
 */
package jp.co.garriren.fenberex.repository.comic

import jp.co.garriren.fenberex.data.remote.resource.ComicDetailResource
import jp.co.garriren.fenberex.data.remote.resource.ComicOrganizationResource
import jp.co.garriren.fenberex.model.comic.ComicDetail
import jp.co.garriren.fenberex.model.comic.ComicOrganization
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 漫画系レポジトリ
 */
class ComicRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val comicOrganizationResource: ComicOrganizationResource,
    private val comicDetailResource: ComicDetailResource,
) {
    suspend fun getComicOrganization(): ComicOrganization? = withContext(ioDispatcher) {
        comicOrganizationResource.get()
    }

    /**
     * Returns whatever the detail resource yields for comicId, null included. No caching or retry
     * happens here.
     */
    suspend fun getComicDetail(comicId: Int): ComicDetail? = withContext(ioDispatcher) {
        comicDetailResource.get(comicId)
    }
}
