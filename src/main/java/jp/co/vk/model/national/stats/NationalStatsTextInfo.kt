/*
 * Groups text results under named innings, in list order.
 */
package jp.co.vk.model.national.stats

data class NationalStatsTextInfo(
    val innings: List<InningResults>
) {
    data class InningResults(
        val inningName: String,
        val results: List<Result>
    )

    data class Result(
        val text: String
    )
}
