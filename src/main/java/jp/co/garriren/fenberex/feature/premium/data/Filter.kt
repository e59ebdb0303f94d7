/*
 * Groups a titled list of Condition options with an optional id for the selected condition.
 */
package jp.co.garriren.fenberex.feature.premium.data

data class Filter(
    val title: String,
    var conditions: List<Condition>,
    var idConditionSelected: Int? = null
)
