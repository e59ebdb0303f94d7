/*
 * Contract for loading one comic's details by its id, or null.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.comic.ComicDetail

/**
 * 漫画の詳細データ
 */
interface ComicDetailResource {
    suspend fun get(comicId: Int): ComicDetail?
}
