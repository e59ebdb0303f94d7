/*
 * VkVideoId checks that accept null, exposed to Java under class VkVideoIdKt.
 */
@file:JvmName("VkVideoIdKt")

package jp.co.vk.model

fun VkVideoId?.validateNotEmpty(): VkVideoId? {
    return this?.takeIf { it.value.isNotEmpty() }
}

fun VkVideoId?.isValid(): Boolean {
    return this != null && value.isNotEmpty()
}
