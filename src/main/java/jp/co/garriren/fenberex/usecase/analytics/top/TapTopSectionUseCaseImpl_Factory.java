/*
 * Constructs TapTopSectionUseCaseImpl objects for Dagger by taking an AnalyticsEventSender from
 * the stored provider on every get() and passing it to the constructor through newInstance.
 */
package jp.co.garriren.fenberex.usecase.analytics.top;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapTopSectionUseCaseImpl_Factory implements Factory<TapTopSectionUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapTopSectionUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapTopSectionUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  /**
   * Equivalent to calling the constructor: it only captures the provider and resolves nothing yet.
   */
  public static TapTopSectionUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapTopSectionUseCaseImpl_Factory(senderProvider);
  }

  public static TapTopSectionUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapTopSectionUseCaseImpl(sender);
  }
}
