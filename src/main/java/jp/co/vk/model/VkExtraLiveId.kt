/*
 * Wraps an extra live identifier as a parcelable inline string with no checks. toString returns
 * the raw value.
 */
package jp.co.vk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VkExtraLiveId(val value: String) : Parcelable {
    override fun toString(): String {
        return value
    }

    companion object {
        operator fun invoke(value: String): VkExtraLiveId {
            return VkExtraLiveId(value)
        }
    }
}
