/*
 * Serves pickup playlists from a cache or the remote API. observePlaylists and savePlaylists pass
 * straight through to the cache. get reads the cache first when asked, and otherwise calls the API
 * on ioDispatcher. get never writes what it fetches back into the cache, so callers must call
 * savePlaylists before later cached reads and observers can see the result.
 */
package jp.co.garriren.fenberex.repository.pickup

import jp.co.garriren.fenberex.data.local.cache.PickupPlaylistDataCache
import jp.co.garriren.fenberex.data.remote.api.spbl.PickupPlaylistApi
import jp.co.garriren.fenberex.model.pickup.PickupEntry
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.A
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * ピックアッププレイリストリポジトリ
 */
class PickupPlaylistRepositoryImpl(
    private val ioDispatcher: kotlinx.coroutines.scheduling.a,
    private val ppDataCache: PickupPlaylistDataCache,
    private val api: PickupPlaylistApi
) : PickupPlaylistRepository {

    /**
     * ピックアッププレイリストをオブザーブする
     */
    override fun observePlaylists(): A<List<PickupEntry>?> {
        return ppDataCache.observe()
    }

    /**
     * ピックアッププレイリストを取得する
     */
    override suspend fun get(useCache: Boolean): List<PickupEntry>? = coroutineScope {
        if (useCache && ppDataCache.get() != null) {
            return@coroutineScope ppDataCache.get()
        }

        // Exceptions from the call become a failed Result instead of propagating.
        val result = withContext(ioDispatcher) { runCatching { api.getPlaylists() } }

        // 取得できなかった場合はログを出してnullを返す
        if (!result.isSuccess || result.getOrNull() == null || result.getOrNull()?.isSuccessful != true) {
            Timber.d(result.exceptionOrNull())
            null
        } else {
            // An empty items list gives an empty list, while a null body or null items gives null.
            result.getOrNull()?.body()?.body?.items?.map {
                PickupEntry(it.id, it.title, it.imageUrl, it.updatedAt)
            } ?: run {
                Timber.d(result.exceptionOrNull())
                null
            }
        }
    }

    /**
     * ピックアッププレイリストを保存する
     */
    override fun savePlaylists(playlists: List<PickupEntry>) {
        ppDataCache.save(playlists)
    }
}
