package jp.co.vk.usecase

import jp.co.vk.model.vod.VodVideoCategory
import kotlinx.coroutines.flow.Flow

/**
 * Observes one stored VOD category, by its index or by its title.
 */
interface ObserveVodVideoCategoryUseCase {
    operator fun invoke(index: Int): Flow<VodVideoCategory?>

    operator fun invoke(title: String): Flow<VodVideoCategory?>
}
