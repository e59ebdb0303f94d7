/*
 * Decodes and encodes an event-info response made of a status and a body holding an id and a map
 * of variable items. The body uses a hand-written serializer. It reads the raw JSON tree and turns
 * each item value into its string content. It writes back through a two-element descriptor. The
 * file-level suppressions and opt-in make the internal descriptor and map serializer classes
 * usable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package jp.co.garriren.fenberex.data.remote.api.spbl.message

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

@Serializable
data class EventInfoResponse(
    val status: ApiStatus,
    val response: Response
) {
    @Serializable(with = EventInfoResponseSerializer::class)
    data class Response(
        val id: Long,
        val variableItems: Map<String, String>
    )

    object EventInfoResponseSerializer : KSerializer<Response> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "jp.co.garriren.fenberex.data.remote.api.spbl.message.EventInfoResponse.Response",
            null,
            2
        ).apply {
            // Element order fixes the indices: serialize writes id at 0 and variable_items at 1.
            addElement("id", false)
            addElement("variable_items", false)
        }

        override fun deserialize(decoder: Decoder): Response {
            // Only JSON input is accepted; any other decoder fails here with
            // IllegalArgumentException.
            require(decoder is JsonDecoder)
            val jsonElement = decoder.decodeJsonElement()
            require(jsonElement is JsonObject)
            return Response(
                id = jsonElement["id"]!!.jsonPrimitive.long,
                // JSON nulls are mapped to empty strings
                variableItems = mutableMapOf<String, String>().apply {
                    // A missing key throws through the non-null assertion, and a nested object or
                    // array value fails jsonPrimitive; e.g. {"a":3,"b":"x"} yields a→"3", b→"x".
                    jsonElement["variable_items"]!!.jsonObject.forEach { (key, value) ->
                        put(key, if (value == JsonNull) "" else value.jsonPrimitive.content)
                    }
                }
            )
        }

        override fun serialize(encoder: Encoder, value: Response) {
            val composite = encoder.beginStructure(descriptor)
            composite.encodeLongElement(descriptor, 0, value.id)
            // Output writes plain strings, so an item read from JSON null comes back as "" rather
            // than null.
            composite.encodeSerializableElement(
                descriptor,
                1,
                LinkedHashMapSerializer(StringSerializer, StringSerializer),
                value.variableItems
            )
            composite.endStructure(descriptor)
        }
    }
}
