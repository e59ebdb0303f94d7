/*
 * Holds status, a premium-view flag and two URL strings, all private to the class.
 */
package jp.co.garriren.fenberex.model.vk

data class VkSettings(
    private val status: VkStatus,
    private val isPremiumView: Boolean,
    private val apiUrl: String,
    private val adTagUrl: String
)
