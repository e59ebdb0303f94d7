/*
 * Keeps the team settings in a DataStore file written through the protobuf serializer, and maps
 * each stored message to the domain model on read. An update first collects changes in a mutable
 * holder, then copies only its non-null fields into the current message, so fields left unset keep
 * their stored values.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import jp.co.garriren.fenberex.model.anyteam.AnyTeamMutableProperties
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber

class AnyTeamSettingsPersistenceImpl(
    filename: String = "anyteam_settings.pb",
    private val context: Context,
) : AnyTeamSettingsPersistence {

    private val Context.dataStore: DataStore<AnyTeamProperties> by dataStore(
        fileName = filename,
        serializer = AnyTeamPropertiesSerializer
    )

    override fun observe(): Flow<jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties> {
        return context.dataStore.data.map { anyTeamProperties ->
            anyTeamProperties.map()
        }
    }

    override suspend fun get(): jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties? {
        return try {
            // Takes just the current snapshot; any failure while reading, such as corruption, is
            // logged and turned into null instead of being thrown.
            context.dataStore.data.first().map()
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }

    override suspend fun update(block: (AnyTeamMutableProperties) -> Unit) {
        // The block runs once, before the transaction, on a freshly built holder rather than on
        // the stored values.
        val mutable = AnyTeamMutableProperties().apply(block)

        context.dataStore.updateData { anyTeamProperties ->
            anyTeamProperties.toBuilder().apply {
                mutable.doNotShowPopupFromNextTime?.let { doNotShowPopupFromNextTime ->
                    setDoNotShowPopupFromNextTime(doNotShowPopupFromNextTime)
                }
                mutable.lastUpdatedLinksDate?.let { lastUpdatedLinksDate ->
                    setLastUpdatedLinksDate(lastUpdatedLinksDate)
                }
                // Stored as ISO_LOCAL_DATE text, the same format the read mapping parses back.
                mutable.lastPopupShownDate?.let { lastPopupShownDate ->
                    setLastPopupShownDate(formatLocalDateToString(lastPopupShownDate))
                }
            }.build()
        }
    }
}
