/*
 * Contract for a suspending transform over a list of VOD categories.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.vod.VodVideoCategory

interface ProcessVodVideoCategoriesUseCase {
  suspend operator fun invoke(categories: List<VodVideoCategory>): List<VodVideoCategory>
}
