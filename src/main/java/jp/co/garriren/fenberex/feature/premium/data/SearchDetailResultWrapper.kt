/*
 * Wraps SearchDetailResult so Gson can decode the object nested under the "search_result" key.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class SearchDetailResultWrapper(

    @SerializedName("search_result")
    val searchResult: SearchDetailResult,
)
