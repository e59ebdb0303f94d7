/*
 * Wraps a prefecture id string in its own type, so other strings can't be passed where an id is
 * expected.
 */
package jp.co.vk.model.prefecture

@JvmInline
value class VkPrefectureId(val value: String)
