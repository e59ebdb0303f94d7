/*
 * Maps an API user to User. A null logo becomes a default User.Logo(), never null, and a logo that
 * is present keeps its image and link URLs.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonUser
import jp.co.garriren.fenberex.model.common.User

object UserMapper {

    fun map(response: ApiCommonUser) = User(
        id = response.id,
        name = response.name,
        logo = response.logo?.let {
            User.Logo(
                imageUrl = it.imageUrl,
                linkUrl = it.linkUrl,
            )
        } ?: User.Logo(),
    )
}
