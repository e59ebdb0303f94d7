/*
 * Wraps an ad tag URL string in an inline class, with no checks.
 */
package jp.co.vk.model

@JvmInline
value class VkAdTagUrl(val adTagUrl: String)
