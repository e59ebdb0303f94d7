/*
 * Wraps an integer code and classifies it by exact equality.
 */
package jp.co.vk.service.remote.api.message

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class VkTransitionType(
    val value: Int,
) {
    fun isVod(): Boolean = value == 1

    fun isLive(): Boolean = value == 3

    /**
     * Any other code fails all three checks.
     */
    fun isNone(): Boolean = value == 6
}
