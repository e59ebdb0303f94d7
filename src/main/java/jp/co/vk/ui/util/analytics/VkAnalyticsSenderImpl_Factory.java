/*
 * Builds VkAnalyticsSenderImpl objects for Dagger from a provider of AnalyticsEventSender. get()
 * resolves the sender and passes it to newInstance, which calls the constructor, and create()
 * wraps the provider in a new factory.
 */
package jp.co.vk.ui.util.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class VkAnalyticsSenderImpl_Factory implements Factory<VkAnalyticsSenderImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public VkAnalyticsSenderImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public VkAnalyticsSenderImpl get() {
    // Returns a new VkAnalyticsSenderImpl on every call, even when the provider hands back the
    // same sender each time.
    return newInstance(senderProvider.get());
  }

  public static VkAnalyticsSenderImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new VkAnalyticsSenderImpl_Factory(senderProvider);
  }

  /**
   * Lets callers build the sender wrapper directly from an AnalyticsEventSender they already hold.
   */
  public static VkAnalyticsSenderImpl newInstance(AnalyticsEventSender sender) {
    return new VkAnalyticsSenderImpl(sender);
  }
}
