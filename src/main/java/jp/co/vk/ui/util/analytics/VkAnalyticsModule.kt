/*
 * A Hilt module, installed in SingletonComponent, that supplies VkAnalyticsSenderImpl wherever
 * VkAnalyticsSender is injected.
 */
package jp.co.vk.ui.util.analytics

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkAnalyticsModule {
    @Binds
    abstract fun bindsVkAnalyticsSender(impl: VkAnalyticsSenderImpl): VkAnalyticsSender
}
