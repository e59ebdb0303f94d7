/*
 * Exposes the tournament repository's movie list lookup as a suspending function that takes a
 * national video list type and returns the repository's video list.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.repository.VkTournamentRepository

internal class NationalMovieListFunction(private val repository: VkTournamentRepository) :
    suspend (NationalVideoListType) -> VkVideoList {

    override suspend fun invoke(type: NationalVideoListType): VkVideoList =
        repository.getMovieList(
            type
        )
}
