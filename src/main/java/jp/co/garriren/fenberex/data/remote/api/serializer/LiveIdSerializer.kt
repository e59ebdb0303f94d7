/*
 * Converts a live ID between JSON and a nullable String, so numeric and quoted IDs decode to the
 * same text and null stays null. Encoding writes the string or a JSON null, and decoding turns
 * Int-range numbers into decimal text.
 */
package jp.co.garriren.fenberex.data.remote.api.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

object LiveIdSerializer : KSerializer<String?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LiveId", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) {
            encoder.encodeSerializableValue(JsonNull.serializer(), JsonNull)
        } else {
            encoder.encodeString(value)
        }
    }

    override fun deserialize(decoder: Decoder): String? {
        // Outside JSON decoding the value is read as a plain string, and any failure while reading
        // gives null instead of an exception.
        val jsonDecoder = decoder as? JsonDecoder ?: return try {
            decoder.decodeString()
        } catch (e: Exception) {
            null
        }

        val element = jsonDecoder.decodeJsonElement()

        if (element !is JsonPrimitive) {
            return null
        }

        if (element is JsonNull) {
            return null
        }

        // An Int-range value takes this path, so 42 and "42" both give "42"; a number such as
        // 3000000000 falls through and keeps its content as written.
        element.intOrNull?.let { return it.toString() }
        return element.contentOrNull
    }
}
