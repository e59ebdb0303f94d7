/*
 * Contract for mapping a share URL within a movie list to a video id, plus the URL normalizer.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.VkVideoId

interface ResolveNationalVodSeriesUseCase {
  suspend operator fun invoke(url: String, movieListId: String): VkVideoId?
}

/**
 * 比較前に share URL を正規化する。
 */
fun normalizeVkShareUrl(url: String): String {
  return url.substringBefore('?')
    .substringBefore('#')
    .replaceFirst("http://", "https://")
    .replace("://www.publisher.example/", "://video.app.example/")
    .replace("/sp/koshien", "/koshien")
}
