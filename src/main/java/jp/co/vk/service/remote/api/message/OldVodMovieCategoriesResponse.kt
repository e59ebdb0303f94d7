/*
 * Models a categories response in which each movie group is decoded by a hand-written JSON
 * serializer. The serializer reads the group's id, then decodes its pickup array. Ids d, h and m
 * try archive videos first; any other id tries VOD movies first. If that first attempt throws,
 * both paths fall back to VkCommonVideoResponse. Encoding writes the fields in the order of the
 * serializer's descriptor.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * The category property holds the first entry of categories, and it is null when the list is
 * empty.
 */
@Serializable
data class OldVodMovieCategoriesResponse(
    val categories: List<Category>,
) {

    /** カテゴリー一覧のうち最初のもの */
    val category = categories.getOrNull(0)

    @Serializable
    data class Category(
        val name: String,
        @SerialName("movie_index")
        val movieGroup: List<MovieGroup>,
    )

    /**
     * Groups are read through MovieGroupSerializer, which maps the JSON keys txt and imgSrc to
     * name and imageEndPoint.
     */
    @Serializable(with = MovieGroupSerializer::class)
    data class MovieGroup(
        val id: String,
        val name: String,
        val imageEndPoint: String,
        val pickupList: PickupList? = null,
    )

    @Serializable
    sealed class PickupList
    class VodList(val list: List<Any>) : PickupList() // VkCommonVideoResponse or OldVodMovieResponse の List
    @Serializable
    class ArchiveList(val list: List<OldVkVideoResponse>) : PickupList()

    @OptIn(InternalSerializationApi::class)
    object MovieGroupSerializer : KSerializer<MovieGroup> {
        override fun deserialize(decoder: Decoder): MovieGroup {
            // Only a JSON decoder can decode groups, because the group is read as a tree. Any
            // other decoder makes require throw IllegalArgumentException.
            require(decoder is JsonDecoder)
            val obj = decoder.decodeJsonElement()
            require(obj is JsonObject)
            // id が d / h / m のときはアーカイブ動画、それ以外は VOD として pickup を読む
            val createList: (JsonArray) -> PickupList = when (obj["id"]?.jsonPrimitive?.content) {
                "d", "h", "m" -> { array ->
                    try {
                        // A successful decode gives ArchiveList. The fallback gives VodList, so an
                        // archive id can still carry a VodList. An exception from the fallback
                        // itself propagates out of deserialize.
                        ArchiveList(decoder.json.decodeFromJsonElement(ListSerializer(OldVkVideoResponse.serializer()), array))
                    } catch (e: Exception) { // OldVkVideoResponse へのシリアライズを試みて失敗した場合は VkCommonVideoResponse にしてみる
                        VodList(decoder.json.decodeFromJsonElement(ListSerializer(VkCommonVideoResponse.serializer()), array))
                    }
                }

                else -> { array ->
                    try {
                        VodList(decoder.json.decodeFromJsonElement(ListSerializer(OldVodMovieResponse.serializer()), array))
                    } catch (e: Exception) { // OldVodMovieResponse へのシリアライズを試みて失敗した場合は VkCommonVideoResponse にしてみる
                        VodList(decoder.json.decodeFromJsonElement(ListSerializer(VkCommonVideoResponse.serializer()), array))
                    }
                }
            }
            // A missing pickup key leaves pickupList null. A pickup value that is not an array
            // makes jsonArray throw.
            val pickupList = obj["pickup"]?.jsonArray?.let { createList(it) }
            // Missing keys become empty strings; for example {"id":"h","txt":"News"} yields
            // imageEndPoint "".
            return MovieGroup(
                id = obj["id"]?.jsonPrimitive?.content ?: "",
                name = obj["txt"]?.jsonPrimitive?.content ?: "",
                imageEndPoint = obj["imgSrc"]?.jsonPrimitive?.content ?: "",
                pickupList = pickupList,
            )
        }

        override fun serialize(encoder: Encoder, value: MovieGroup) {
            encoder.beginStructure(descriptor).also { c ->
                c.encodeStringElement(descriptor, 0, value.id)
                c.encodeStringElement(descriptor, 1, value.name)
                c.encodeStringElement(descriptor, 2, value.imageEndPoint)
                // The pickupList element is written only when it is non-null or the format asks
                // for default values to be encoded.
                if (c.shouldEncodeElementDefault(descriptor, 3) || value.pickupList != null) {
                    c.encodeNullableSerializableElement(descriptor, 3, PickupList.serializer(), value.pickupList)
                }
            }.endStructure(descriptor)
        }

        /**
         * Element indexes 0 to 3 follow declaration order and must match the indexes used in
         * serialize.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "jp.co.vk.service.remote.api.message.OldVodMovieCategoriesResponse.MovieGroup"
        ) {
            element<String>("id")
            element<String>("name")
            element<String>("imageEndPoint")
            element("pickupList", PickupList.serializer().descriptor, isOptional = true)
        }
    }
}
