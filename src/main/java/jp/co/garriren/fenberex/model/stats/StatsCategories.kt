package jp.co.garriren.fenberex.model.stats

/**
 * 成績の項目名リスト
 */
data class StatsCategories(
    val categories: List<StatsCategory>
)
