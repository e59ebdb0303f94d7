/*
 * Holds per-inning text results and per-inning video entries. Each InningResults parses its name
 * into an inning number and a side, which can be used as keys for InningVideoLists.get. For
 * example, "7回裏" gives inning "7" and side "裏", and get("7", false) looks in bottomInnings.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.VkVideoId

data class NationalStatsTextInfoItem(
    val inningResultsList: InningResultsList,
    val inningVideoLists: InningVideoLists = InningVideoLists(),
    val playingInningVideoId: VkVideoId? = null,
) {
    data class InningResultsList(
        val innings: List<InningResults>,
    )

    data class InningResults(
        val inningName: String,
        val results: List<Result>,
        val inningVideoId: VkVideoId? = null,
    ) {
        // Inning number taken from the digits before "回" in the inning name
        val inning = runCatching {
            "(\\d+)回".toRegex().find(inningName)?.groupValues?.getOrNull(1) ?: ""
        }.getOrNull() ?: ""

        // Single character after "回" at the end of the name: "表" (top) or "裏" (bottom)
        val side = runCatching {
            "回(.)$".toRegex().find(inningName)?.groupValues?.getOrNull(1) ?: ""
        }.getOrNull() ?: ""

        /**
         * This is true only for an exact "表" match. A name without a trailing character after "回"
         * leaves side empty, so both isTop and isBottom return false.
         */
        fun isTop() = side == "表"
        fun isBottom() = side == "裏"
    }

    data class Result(
        val text: String,
    )

    data class InningVideoLists(
        val topInnings: List<InningVideo> = emptyList(),
        val bottomInnings: List<InningVideo> = emptyList(),
    ) {
        /**
         * Returns the first entry whose inning string equals the argument, or null. The comparison
         * is on strings, so "7" does not match "07".
         */
        fun get(inning: String, isTop: Boolean) =
            if (isTop) topInnings.find { it.inning == inning }
            else bottomInnings.find { it.inning == inning }
    }

    data class InningVideo(
        val inning: String,
        val videoId: VkVideoId? = null,
    )
}
