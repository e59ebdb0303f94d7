/*
 * Copies a text-info response into NationalStatsTextInfo, keeping each inning's name and the text
 * of its results in their original order.
 */
package jp.co.vk.service.remote.mapper.national

import jp.co.vk.model.national.stats.NationalStatsTextInfo
import jp.co.vk.service.remote.api.message.VkNationalStatsTextInfoResponse

fun VkNationalStatsTextInfoResponse.mapNationalStatsTextInfo() = NationalStatsTextInfo(
    innings = innings.map { inning ->
        NationalStatsTextInfo.InningResults(
            inningName = inning.inningName,
            results = inning.results.map { NationalStatsTextInfo.Result(text = it.text) }
        )
    }
)
