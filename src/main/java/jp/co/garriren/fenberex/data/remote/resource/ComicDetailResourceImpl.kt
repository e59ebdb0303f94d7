/*
 * Requests a comic's detail from SpblApi by id and maps the inner response payload with
 * ComicDetailMapper. An HTTP failure logs the error body and returns null, and so does a missing
 * body.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.ComicDetailMapper
import jp.co.garriren.fenberex.model.comic.ComicDetail

import timber.log.Timber

/**
 * 漫画の詳細データの取得
 */
class ComicDetailResourceImpl(val spblApi: SpblApi) : ComicDetailResource {
    override suspend fun get(comicId: Int): ComicDetail? {
        val response = spblApi.getComicDetail(comicId)

        if (response.isSuccessful) {
            response.body()?.let {
                // Only the payload's response field is mapped, so the wrapper around it is
                // dropped.
                return ComicDetailMapper.map(it.response)
            }
        } else {
            Timber.e(response.errorBody()?.string().toString())
        }

        return null
    }
}
