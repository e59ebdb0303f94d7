/*
 * Wraps a game's index within a day as a Parcelable inline value; the private constructor leaves
 * invoke as the only way to create one.
 */
package jp.co.vk.model.national

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VkDayGameIndex private constructor(val value: String) : Parcelable {
    companion object {
        /**
         * Null or "" gives null, so every instance holds a non-empty string, though one made only
         * of spaces is still accepted.
         */
        operator fun invoke(value: String?): VkDayGameIndex? =
                when (value) {
                    null -> null
                    "" -> null
                    else -> VkDayGameIndex(value)
                }
    }
}
