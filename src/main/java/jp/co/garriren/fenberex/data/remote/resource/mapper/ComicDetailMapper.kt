/*
 * Copies each comic detail response field into ComicDetail in the same order, including the
 * external app and web links, YouTube video id and pages.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.comic.GetComicDetailResponse
import jp.co.garriren.fenberex.model.comic.ComicDetail

/**
 * 漫画チャンネル単品情報マッパー
 */
internal object ComicDetailMapper {

    fun map(e: GetComicDetailResponse.Response): ComicDetail {
        return ComicDetail(
            e.id,
            e.title,
            e.author,
            e.updateInfoText,
            e.description,
            e.externalServiceLinkApp,
            e.externalServiceLinkWeb,
            e.youtubeVideoId,
            e.pages
        )
    }
}
