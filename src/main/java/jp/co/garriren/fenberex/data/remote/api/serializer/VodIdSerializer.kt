/*
 * Applies the same conversion to VOD IDs: a JSON number, string or null in the payload becomes a
 * String? on the model. Encoding writes either the string or a JSON null.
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

/**
 * VodId を String として扱うカスタムシリアライザー
 *
 * Int, String, null のいずれも String? として統一的に扱う
 */
object VodIdSerializer : KSerializer<String?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("VodId", PrimitiveKind.STRING)

    /**
     * Null is written as a JSON null element, and any other value as a JSON string even when it
     * looks numeric, so "42" is emitted as "42", not 42.
     */
    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) {
            encoder.encodeSerializableValue(JsonNull.serializer(), JsonNull)
        } else {
            encoder.encodeString(value)
        }
    }

    /**
     * Decoding checks in order: an array or object gives null, a JSON null gives null, an
     * Int-range value gives its decimal text, and anything else gives its raw content. For
     * example, true becomes "true" and 1.5 becomes "1.5".
     */
    override fun deserialize(decoder: Decoder): String? {
        val jsonDecoder = decoder as? JsonDecoder ?: return try {
            // JsonDecoderでない場合、直接文字列として読み取る
            decoder.decodeString()
        } catch (e: Exception) {
            null
        }

        val element = jsonDecoder.decodeJsonElement()

        // プリミティブでない場合はnullを返す
        if (element !is JsonPrimitive) {
            return null
        }

        // JsonNullの場合はnullを返す
        if (element is JsonNull) {
            return null
        }

        // Intの場合は文字列に変換
        element.intOrNull?.let { return it.toString() }

        // それ以外は文字列として返す（nullでないことが保証されている）
        return element.contentOrNull
    }
}
