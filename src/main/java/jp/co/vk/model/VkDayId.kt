/*
 * A parcelable inline day identifier, built only through the companion. It is valid when it is
 * exactly eight digits.
 */
package jp.co.vk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VkDayId private constructor(val value: String) : Parcelable {
    fun toMonthId(): VkMonthId {
        // Keeps the first six characters, so "12345678" gives "123456". Values shorter than six
        // characters throw.
        return VkMonthId(value.substring(0, 6))
    }

    fun isValid(): Boolean = format.matches(value)

    override fun toString(): String {
        return value
    }

    companion object {
        private val format = Regex("\\d{8}")
        operator fun invoke(value: String): VkDayId {
            return VkDayId(value)
        }
    }
}
