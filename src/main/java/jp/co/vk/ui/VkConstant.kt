/*
 * Compile-time switches for early config setup, optional features and a debug list; being const,
 * they are fixed when the app is built.
 */
package jp.co.vk.ui

object VkConstant {
    const val isConfigEarlyInitializationEnabled = false
    const val isFeatureTopBannerEnabled = true
    const val isFeatureTutorialEnabled = true
    const val isFeatureFollowEnabled = true
    const val isFeatureArchiveVideoEnabled = true
    const val isFeatureAnyteamCommentEnabled = true
    const val isFeatureLocalFilterEnabled = true
    const val isFeatureAnalyticsEnabled = true

    /**
     * Debug-only switch, kept apart from the feature flags.
     */
    const val isDebugBannerTestListEnabled = false
}
