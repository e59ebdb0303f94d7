/*
 * One section inside a stats category, pairing its tab with a page URL and a SectionType kind.
 */
package jp.co.garriren.fenberex.feature.stats.top.item

data class CategorySectionItem(
    val id: String,
    val tab: SectionTab,
    val pageUrl: String,
    val sectionType: SectionType,
) {
    enum class SectionType {
        Stats,
        Ranking,
        PersonalPerformance,
        Team,
        Other
    }
}
