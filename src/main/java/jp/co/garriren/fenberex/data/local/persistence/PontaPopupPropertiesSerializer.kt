/*
 * Tells DataStore how to turn the popup-settings protobuf message into bytes and back. It also
 * supplies the default instance that is used while no file exists yet.
 */
package jp.co.garriren.fenberex.data.local.persistence

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream
import timber.log.Timber

object PontaPopupPropertiesSerializer : Serializer<PontaPopupProperties> {
    override val defaultValue: PontaPopupProperties = PontaPopupProperties.getDefaultInstance()

    /*
     * 読み込めないデータの場合はCorruptionExceptionを投げる。
     */
    override suspend fun readFrom(input: InputStream): PontaPopupProperties {
        try {
            return PontaPopupProperties.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            Timber.e(exception)
            // Wrapping the parse error in CorruptionException lets DataStore treat the file as
            // corrupt instead of surfacing a plain protobuf error.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    /*
     * jp.co.garriren.fenberex.data.local.persistence.PontaPopupPersistenceImpl.update
     */
    override suspend fun writeTo(t: PontaPopupProperties, output: OutputStream) {
        // Writes the whole message in protobuf wire format; DataStore calls this with each result
        // of updateData, as in PontaPopupPersistenceImpl.update.
        t.writeTo(output)
    }
}
