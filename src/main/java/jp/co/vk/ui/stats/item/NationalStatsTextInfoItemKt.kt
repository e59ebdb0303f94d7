/*
 * Maps the model's innings and their result texts into an InningResultsList, keeping the same
 * order.
 */
@file:JvmName("NationalStatsTextInfoItemKt")

package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.stats.NationalStatsTextInfo

fun NationalStatsTextInfo.mapNationalStatsTextInfoItem() = NationalStatsTextInfoItem.InningResultsList(
    innings = innings.map { inningResults ->
        NationalStatsTextInfoItem.InningResults(
            inningResults.inningName,
            inningResults.results.map {
                // Only the text is copied, so each InningResults keeps its null inningVideoId.
                NationalStatsTextInfoItem.Result(it.text)
            },
        )
    },
)
