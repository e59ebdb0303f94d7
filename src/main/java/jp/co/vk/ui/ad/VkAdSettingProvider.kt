/*
 * Source the ad view model reads once to get the banner ad unit id.
 */
package jp.co.vk.ui.ad

interface VkAdSettingProvider {
    fun provideBannerUnitId(): String
}
