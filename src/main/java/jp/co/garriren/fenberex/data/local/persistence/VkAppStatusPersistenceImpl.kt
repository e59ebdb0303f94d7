/*
 * Publishes an app status record kept in a Preferences DataStore file and applies partial updates
 * to it. statusFlow maps each stored snapshot to an immutable status and fills absent keys with
 * defaults. update runs a builder block and writes only the non-null fields it ends up with, so
 * every other stored value stays as it was.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class VkAppStatusPersistenceImpl(
    filename: String = "vk_app_status",
    private val context: Context,
) : VkAppStatusPersistence {

    /**
     * These strings name entries in the file; renaming one leaves its old stored value unread, so
     * that field falls back to its default.
     */
    private companion object {
        val keyIsTutorialCompleted = booleanPreferencesKey("is_tutorial_completed")
        val keyIsShowScore = booleanPreferencesKey("is_show_score")
    val keyMasterDataVersion = intPreferencesKey("master_data_version")
    private val keyIsBookmarkMigrationFromRemoteToLocalCompleted = booleanPreferencesKey("is_bookmark_migration_from_remote_to_local_completed")
    }
    private val Context.dataStore by preferencesDataStore(name = filename)

    override val statusFlow: Flow<VkImmutableAppStatus>
        get() = context.dataStore.data
            .catch { e ->
                if (e is IOException) {
                    // An IOException while reading becomes an empty snapshot, so collectors get
                    // the all-default status (false, false, -1) instead of an error; any other
                    // exception is rethrown and ends the flow.
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }
            .map {
                VkImmutableAppStatus(
                    isTutorialCompleted = it[keyIsTutorialCompleted] ?: false,
                    isShowScore = it[keyIsShowScore] ?: false,
                    masterDataVersion = it[keyMasterDataVersion] ?: -1,
                )
            }

    override suspend fun update(block: VkMutableAppStatus.() -> Unit) {
        val status = VkMutableAppStatus(block)
        context.dataStore.edit {
            // Null fields are skipped, which keeps whatever value is already stored for that key.
            status.isTutorialCompleted?.run { it[keyIsTutorialCompleted] = this }
            status.isShowScore?.run { it[keyIsShowScore] = this }
            status.masterDataVersion?.run { it[keyMasterDataVersion] = this }
        }
    }
}
