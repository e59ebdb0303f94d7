package jp.co.vk.usecase.video_stream

import javax.inject.Inject
import jp.co.vk.model.video_stream.VkVideoStreamUrlMap
import jp.co.vk.repository.VkVideoStreamUrlRepository
import kotlinx.coroutines.coroutineScope

/**
 * [GetVideoStreamListUseCase] の実装クラス。
 *
 * リポジトリ [repo] から動画ストリームURLマップを取得し、
 * [VkVideoStreamUrlRepository.setList] によって保存する。
 */
class GetVideoStreamListUseCaseImpl @Inject constructor(
    private val repo: VkVideoStreamUrlRepository
) : GetVideoStreamListUseCase {

    /**
     * 動画ストリームURLマップを取得し、保存する。
     *
     * 取得結果が null の場合は null を返す（保存は行わない）。
     *
     * @return 取得できた場合は [VkVideoStreamUrlMap]、取得できなかった場合は null
     */
    override suspend operator fun invoke(): VkVideoStreamUrlMap? = coroutineScope {
        val result = repo.getList()
        // A null result returns before setList, so a failed fetch never overwrites the stored
        // list; past this point result is non-null.
        repo.setList(result ?: return@coroutineScope null)
        return@coroutineScope result
    }
}
