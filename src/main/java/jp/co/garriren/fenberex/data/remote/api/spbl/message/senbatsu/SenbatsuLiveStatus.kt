/*
 * Turns an integer live-status code into an enum entry through a custom serializer, which reads
 * the field as a plain Int instead of by entry name.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SenbatsuLiveStatus.Serializer::class)
enum class SenbatsuLiveStatus(val value: Int) {
    /** ライブ前 */
    BeforeLive(0),
    /** オンライブ */
    OnLive(1),
    /** ライブ後 */
    AfterLive(2),
    /** ライブ中止 */
    Canceled(3),
    /** ライブ延期 */
    Postponed(4),
    ContinuousAfterLive(5),
    ContinuousBeforeLive(6);

    object Serializer : KSerializer<SenbatsuLiveStatus> {
        /**
         * Reuses Int's descriptor, so formats treat this field as a primitive integer.
         */
        override val descriptor: SerialDescriptor
            get() = Int.serializer().descriptor

        override fun serialize(encoder: Encoder, value: SenbatsuLiveStatus) {
        }

        override fun deserialize(decoder: Decoder): SenbatsuLiveStatus {
            val decodeInt = decoder.decodeInt()
            // Scans the entries for a matching code. For example, 3 yields Canceled. A code with
            // no entry, such as 7, makes first throw NoSuchElementException and fails the decode.
            return entries.first { it.value == decodeInt }
        }
    }
}
