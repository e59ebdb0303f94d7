/*
 * Creates VkVideoChooserViewModel for Dagger from a single VkAnalyticsSender provider. get()
 * resolves the sender and passes it to newInstance, which calls the constructor. create() wraps
 * the provider in a new factory.
 */
package jp.co.vk.ui.video;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;

public final class VkVideoChooserViewModel_Factory implements Factory<VkVideoChooserViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  public VkVideoChooserViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public VkVideoChooserViewModel get() {
    // Asks the provider on every call and always returns a new ViewModel.
    return newInstance(analyticsProvider.get());
  }

  public static VkVideoChooserViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider) {
    return new VkVideoChooserViewModel_Factory(analyticsProvider);
  }

  /**
   * Builds the ViewModel directly when a sender is already resolved.
   */
  public static VkVideoChooserViewModel newInstance(VkAnalyticsSender analytics) {
    return new VkVideoChooserViewModel(analytics);
  }
}
