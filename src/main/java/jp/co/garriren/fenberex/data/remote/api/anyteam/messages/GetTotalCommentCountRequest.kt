/*
 * Builds one community_ids[]= query fragment per community ID, keeping list order, so two IDs give
 * two fragments.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import okhttp3.internal.toImmutableList

class GetTotalCommentCountRequest(private val communityIdList: List<String>) {

    fun toRequestParams(): List<String> {
        return communityIdList.map {
            "community_ids[]=$it"
        }.toImmutableList()
    }
}
