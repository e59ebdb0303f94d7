/*
 * Stores the Ponta popup settings in a protobuf DataStore file and hands them out as the app's
 * model type. observe streams each stored value mapped through map, get reads one snapshot, and
 * update merges caller-set fields into the stored message.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import jp.co.garriren.fenberex.model.ponta.PontaPopupMutableProperties
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber
import jp.co.garriren.fenberex.model.ponta.PontaPopupProperties as PontaPopupPropertiesModel

class PontaPopupPersistenceImpl(
    filename: String = "ponta_settings.pb",
    private val context: Context,
) : PontaPopupPersistence {

    /**
     * Created on first access and then reused by this instance; when the file does not exist yet,
     * reads yield the serializer's default value.
     */
    private val Context.dataStore: DataStore<PontaPopupProperties> by dataStore(
        fileName = filename,
        serializer = PontaPopupPropertiesSerializer
    )

    override fun observe(): Flow<PontaPopupPropertiesModel> = context.dataStore.data.map {
        it.map()
    }

    /**
     * Unlike observe, a failed read or mapping is logged and returned as null instead of being
     * thrown.
     */
    override suspend fun get(): PontaPopupPropertiesModel? = try {
        context.dataStore.data.first().map()
    } catch (e: Exception) {
        Timber.w(e)
        null
    }

    override suspend fun update(block: PontaPopupMutableProperties.() -> Unit) {
        // The block only fills a holder; nothing is written until the transform below runs.
        val properties = PontaPopupMutableProperties().apply(block)
        context.dataStore.updateData {
            it.toBuilder().apply {
                // Only non-null fields are copied onto the stored message, so unset fields keep
                // their stored values; setting only lastPopupShownDate leaves
                // doNotShowPopupFromNextTime as it was.
                properties.doNotShowPopupFromNextTime?.let { setDoNotShowPopupFromNextTime(it) }
                properties.lastUpdatedLinksDate?.let { setLastUpdatedLinksDate(it) }
                // The date is kept as text and turned back into a LocalDate by
                // fromStringToLocalDate when mapped.
                properties.lastPopupShownDate?.let { setLastPopupShownDate(formatLocalDateToString(it)) }
            }.build()
        }
    }
}
