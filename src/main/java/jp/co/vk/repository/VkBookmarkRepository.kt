/*
 * Contract for bookmarks. One-shot suspend calls fetch the list and register or unregister
 * entries, while Flow-returning calls observe the list, single bookmarks and registration events.
 * The list fetch prefers cached data unless told otherwise, and a session flag reports whether it
 * has run since launch.
 */
package jp.co.vk.repository

import jp.co.vk.model.VkGameId
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkEvent
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import kotlinx.coroutines.flow.Flow

interface VkBookmarkRepository {
    /**
     * ブックマーク登録済み一覧
     */
    suspend fun getBookmarkList(preferCache: Boolean = true): VkBookmarkList

    /**
     * 同一セッション (起動中) 内で一度でもブックマーク一覧を取得済みかどうか
     */
    suspend fun isAlreadyBookmarkListFetchedInThisSession(): Boolean

    /**
     * ブックマーク ID から observe
     */
    fun observeBookmark(bookmarkId: String): Flow<VkBookmark?>

    /**
     * ブックマーク登録済み一覧を監視する
     */
    fun observeBookmarkList(): Flow<VkBookmarkList>

    /**
     * ブックマーク登録/解除イベントを監視する
     */
    fun observeBookmarkEvent(): Flow<VkBookmarkEvent>

    /**
     * ゲーム/VOD のブックマークを登録・解除する
     */
    suspend fun registerGameBookmark(target: VkBookmarkRegistrationTarget.GameVideo): Boolean
    /**
     * VOD registration needs only a video ID, whereas game registration takes a typed target.
     */
    suspend fun registerVodBookmark(videoId: String): Boolean
    /**
     * There is no type parameter, so this single call serves both game and VOD bookmarks.
     */
    suspend fun unregisterBookmark(bookmarkId: String): Boolean

    /**
     * ゲームスケジュールキーからブックマークを observe
     */
    fun observeBookmarkByGameScheduleKey(gameScheduleKey: String): Flow<VkBookmark?>

    /**
     * ゲーム ID / VOD からブックマークを observe
     */
    fun observeBookmarkByGameId(gameId: String): Flow<VkBookmark?>
    /**
     * The VOD counterpart of observeBookmarkByGameId, keyed by video ID and emitting a nullable
     * bookmark.
     */
    fun observeVodBookmark(videoId: String): Flow<VkBookmark?>
}
