/*
 * Parcelable inline video identifier, made only through a nullable factory.
 */
package jp.co.vk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VkVideoId private constructor(val value: String) : Parcelable {
    override fun toString(): String {
        return value
    }

    companion object {
        operator fun invoke(videoId: String?): VkVideoId? {
            // Null or "" yields null, but whitespace such as " " still yields an id.
            return videoId?.takeIf { it.isNotEmpty() }?.let(::VkVideoId)
        }
    }
}
