/*
 * Fetches the comic organization from SpblApi and maps the inner response payload with
 * ComicOrganizationMapper. An HTTP failure logs the error body and returns null, and so does a
 * successful response without a body.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.ComicOrganizationMapper
import jp.co.garriren.fenberex.model.comic.ComicOrganization

import timber.log.Timber

/**
 * 漫画の組織データの取得
 */
class ComicOrganizationResourceImpl(val spblApi: SpblApi) : ComicOrganizationResource {
    override suspend fun get(): ComicOrganization? {
        val response = spblApi.getComicOrganization()

        if (response.isSuccessful) {
            response.body()?.let {
                return ComicOrganizationMapper.map(it.response)
            }
        } else {
            // When there is no error body, the safe call gives null and toString() logs the text
            // "null".
            Timber.e(response.errorBody()?.string().toString())
        }

        return null
    }
}
