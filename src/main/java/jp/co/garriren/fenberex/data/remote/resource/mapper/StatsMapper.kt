/*
 * Turns a stats response into a StatsCategories model by walking its tree. Each category item
 * becomes a StatsCategory, and each of that category's sections becomes a StatsCategory.Section.
 * Every level uses List.map, so order is kept. Some field names change on the way: icon becomes
 * iconUrl and endpoint becomes endpointUrl.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsResponse
import jp.co.garriren.fenberex.model.stats.StatsCategories
import jp.co.garriren.fenberex.model.stats.StatsCategory

object StatsMapper {

    fun map(response: GetStatsResponse.Response): StatsCategories {
        return StatsCategories(categories = mapCategories(response.items))
    }

    /**
     * map(it) picks the Category overload below because of the element type.
     */
    private fun mapCategories(response: List<GetStatsResponse.Category>): List<StatsCategory> = response.map { map(it) }

    private fun map(response: GetStatsResponse.Category): StatsCategory {
        return StatsCategory(
            name = response.name,
            iconUrl = response.icon,
            endpointUrl = response.endpoint,
            sections = mapSections(response.sections)
        )
    }

    private fun mapSections(response: List<GetStatsResponse.Section>): List<StatsCategory.Section> = response.map { map(it) }

    private fun map(response: GetStatsResponse.Section): StatsCategory.Section {
        return StatsCategory.Section(
            name = response.name,
            url = response.url
        )
    }
}
