/*
 * Copies an API photo's title and image URL into the Photo model unchanged.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonPhoto
import jp.co.garriren.fenberex.model.common.Photo

object PhotoMapper {

    fun map(e: ApiCommonPhoto): Photo = Photo(
        title = e.title,
        imageUrl = e.imageUrl
    )

}
