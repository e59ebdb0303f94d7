/*
 * Gson wrapper that reads a detailed search result from the "search_result" JSON key.
 */
package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName
import jp.co.garriren.fenberex.feature.premium.data.SearchDetailResult

data class SearchDetailResultWrapper(
    @SerializedName("search_result") val searchResult: SearchDetailResult
)
