/*
 * Provides TapTopSecondaryPickupUseCaseImpl instances for Dagger; the factory stores a sender
 * provider, and each get() obtains a sender from it and constructs the use case via newInstance.
 */
package jp.co.garriren.fenberex.usecase.analytics.top;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapTopSecondaryPickupUseCaseImpl_Factory implements Factory<TapTopSecondaryPickupUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapTopSecondaryPickupUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapTopSecondaryPickupUseCaseImpl get() {
    // Resolution is deferred to this point, so the provider is asked once per get() and each call
    // returns a distinct object.
    return newInstance(senderProvider.get());
  }

  public static TapTopSecondaryPickupUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapTopSecondaryPickupUseCaseImpl_Factory(senderProvider);
  }

  public static TapTopSecondaryPickupUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapTopSecondaryPickupUseCaseImpl(sender);
  }
}
