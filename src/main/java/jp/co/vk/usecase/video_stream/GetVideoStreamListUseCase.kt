/*
 * Declares a suspend call that returns the stream URL map, possibly null.
 */
package jp.co.vk.usecase.video_stream

import jp.co.vk.model.video_stream.VkVideoStreamUrlMap

/**
 * 配信ストリームの一覧を取得するメソッド
 */
interface GetVideoStreamListUseCase {
    suspend operator fun invoke(): VkVideoStreamUrlMap?
}
