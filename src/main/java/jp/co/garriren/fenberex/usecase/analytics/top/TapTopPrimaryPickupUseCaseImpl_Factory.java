/*
 * Makes TapTopPrimaryPickupUseCaseImpl objects for Dagger: get() pulls an event sender from the
 * provider given at construction and forwards it to newInstance, which calls the constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.top;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapTopPrimaryPickupUseCaseImpl_Factory implements Factory<TapTopPrimaryPickupUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapTopPrimaryPickupUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapTopPrimaryPickupUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  public static TapTopPrimaryPickupUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapTopPrimaryPickupUseCaseImpl_Factory(senderProvider);
  }

  /**
   * Being static, it can build the use case from a sender already in hand, with no provider; get()
   * also routes through it.
   */
  public static TapTopPrimaryPickupUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapTopPrimaryPickupUseCaseImpl(sender);
  }
}
