/*
 * Parcelable inline month identifier, made through the companion or now(). year and month are
 * slices of its text.
 */
package jp.co.vk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

@Parcelize
@JvmInline
value class VkMonthId private constructor(val value: String) : Parcelable {
    fun isValid(): Boolean = format.matches(value)

    val year: String
        get() = value.substring(0..3)
    val month: String
        get() = value.substring(4..5)

    override fun toString(): String {
        return value
    }

    companion object {
        private val format = Regex("\\d{6}")
        operator fun invoke(value: String): VkMonthId {
            return VkMonthId(value)
        }

        /**
         * Today's date in the system default time zone, formatted as yyyyMM.
         */
        fun now(): VkMonthId = VkMonthId(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")))
    }
}
