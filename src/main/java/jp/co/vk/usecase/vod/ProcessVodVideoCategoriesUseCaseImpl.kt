/*
 * Returns the given category list as is; coroutineScope only makes the call suspend, without
 * launching any work.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject

import jp.co.vk.model.vod.VodVideoCategory

import kotlinx.coroutines.coroutineScope

class ProcessVodVideoCategoriesUseCaseImpl @Inject constructor() :
  ProcessVodVideoCategoriesUseCase {

  override suspend operator fun invoke(categories: List<VodVideoCategory>): List<VodVideoCategory> {
    return coroutineScope {
      categories
    }
  }
}
