/*
 * Wraps SearchCondition so Gson can decode the JSON object nested under the "conditions" key.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class SearchConditionWrapper(

    @SerializedName("conditions")
    val conditions: SearchCondition,
)
