/*
 * Exposes the archive repository's non-archive game id list as a no-argument function, queried
 * again on each invoke.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.VkGameId
import jp.co.vk.repository.VkArchiveVideoRepository

internal class NationalNonArchiveGameIdsFunction(private val repository: VkArchiveVideoRepository) :
    Function0<List<VkGameId>> by { repository.getNonArchiveGameIdList() }
