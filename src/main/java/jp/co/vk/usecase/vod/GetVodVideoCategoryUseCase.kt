/*
 * Declares a suspending lookup of one VOD category by index, nullable.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.vod.VodVideoCategory

interface GetVodVideoCategoryUseCase {
    suspend operator fun invoke(index: Int): VodVideoCategory?
}
