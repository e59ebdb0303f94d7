/*
 * Converts AnyteamUserInfoProperties to and from the protobuf bytes that the DataStore file holds.
 */
package jp.co.garriren.fenberex.data.local.persistence

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream
import timber.log.Timber

/**
 * Serializer for the [AnyteamUserInfoPersistence]
 */
internal object AnyteamUserInfoPersistenceSerializer : Serializer<AnyteamUserInfoProperties> {
    /**
     * DataStore returns this empty instance while the file does not exist yet.
     */
    override val defaultValue: AnyteamUserInfoProperties = AnyteamUserInfoProperties.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): AnyteamUserInfoProperties {
        try {
            return AnyteamUserInfoProperties.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            Timber.e(exception)
            // Wrapping the parse error in CorruptionException lets DataStore recognise a damaged
            // file; get turns it into null.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    /**
     * Writes the message in protobuf wire format, the same format parseFrom reads back.
     */
    override suspend fun writeTo(t: AnyteamUserInfoProperties, output: OutputStream) =
        t.writeTo(output)
}
