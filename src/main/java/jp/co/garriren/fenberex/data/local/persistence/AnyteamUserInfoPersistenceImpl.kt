/*
 * Keeps the Anyteam user info proto in a Jetpack DataStore file named by filename. observe streams
 * every stored value, get reads the current one once, and update applies a builder change through
 * DataStore's read-modify-write.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import timber.log.Timber

internal class AnyteamUserInfoPersistenceImpl(
    filename: String = "anyteam_user_info.pb",
    private val context: Context,
) : AnyteamUserInfoPersistence {
    /**
     * Created lazily on first access and held per instance; PersistenceModule provides this class
     * as a singleton, so one DataStore serves the file.
     */
    private val Context.dataStore: DataStore<AnyteamUserInfoProperties> by dataStore(
        fileName = filename,
        serializer = AnyteamUserInfoPersistenceSerializer
    )

    override fun observe(): Flow<AnyteamUserInfoProperties> = context.dataStore.data

    /**
     * Any failure, including the CorruptionException from the serializer, is logged and turned
     * into null instead of thrown.
     */
    override suspend fun get(): AnyteamUserInfoProperties? {
        return try {
            context.dataStore.data.first()
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }

    /**
     * The block edits a builder copy of the latest stored value, and updateData persists whatever
     * it builds.
     */
    override suspend fun update(block: (AnyteamUserInfoProperties.Builder) -> Unit) {
        context.dataStore.updateData {
            val builder = it.toBuilder()
            block(builder)
            builder.build()
        }
    }
}
