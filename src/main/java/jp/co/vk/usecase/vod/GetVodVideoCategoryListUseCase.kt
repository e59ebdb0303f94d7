/*
 * Contract for a suspend call that returns the list of video categories.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.vod.VodVideoCategory

interface GetVodVideoCategoryListUseCase {
    suspend operator fun invoke(): List<VodVideoCategory>
}
