package jp.co.vk.ui.util.analytics

import dagger.Binds
import dagger.Module

@Module
abstract class VkAnalyticsModule {
    /**
     * Every injected VkAnalyticsSender gets VkAnalyticsSenderImpl instead of the logging-only
     * default.
     */
    @Binds
    abstract fun bindsVkAnalyticsSender(impl: VkAnalyticsSenderImpl): VkAnalyticsSender
}
