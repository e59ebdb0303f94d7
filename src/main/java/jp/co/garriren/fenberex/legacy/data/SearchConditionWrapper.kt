/*
 * Gson wrapper that reads a search condition from the "conditions" JSON key.
 */
package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName
import jp.co.garriren.fenberex.feature.premium.data.SearchCondition

data class SearchConditionWrapper(
  @SerializedName("conditions") val conditions: SearchCondition
)
