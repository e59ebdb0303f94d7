/*
 * Converts the stored protobuf settings message to and from bytes for DataStore, supplying the
 * default message when nothing is stored yet and reporting unparsable bytes as corruption.
 */
package jp.co.garriren.fenberex.data.local.persistence

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream
import timber.log.Timber

object AnyTeamPropertiesSerializer : Serializer<AnyTeamProperties> {
  override val defaultValue: AnyTeamProperties = AnyTeamProperties.getDefaultInstance()

  override suspend fun readFrom(input: InputStream): AnyTeamProperties {
    try {
      return AnyTeamProperties.parseFrom(input)
    } catch (exception: InvalidProtocolBufferException) {
      Timber.e(exception)
      // Rethrowing as CorruptionException lets DataStore treat the file as corrupt instead of as a
      // plain I/O failure.
      throw CorruptionException("Cannot read proto.", exception)
    }
  }

  override suspend fun writeTo(t: AnyTeamProperties, output: OutputStream) {
    t.writeTo(output)
  }
}
