package jp.co.garriren.fenberex.feature.competition.item

/** One competition section of an article, as the article screen lists it: its header and its matches. */
data class CompetitionGroup(
    val competitionsHeader: String,
    val competitionsHeaderTxt: String,
    val competitions: List<CompetitionItem>,
)
