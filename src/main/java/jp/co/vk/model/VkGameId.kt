/*
 * Parcelable inline game identifier. toString yields the raw value.
 */
package jp.co.vk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VkGameId(val value: String) : Parcelable {
    /**
     * Only non-blank values pass: "" and "  " fail, and any other text passes, digits or not.
     */
    fun isValid(): Boolean = value.isNotBlank()

    override fun toString(): String {
        return value
    }

    companion object {
        operator fun invoke(value: String): VkGameId {
            return VkGameId(value)
        }
    }
}
