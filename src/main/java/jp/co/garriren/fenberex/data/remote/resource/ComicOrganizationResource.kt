/*
 * Contract for loading the comic organization data, or null.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.comic.ComicOrganization

/**
 * 漫画の組織データ
 */
interface ComicOrganizationResource {
    suspend fun get(): ComicOrganization?
}
