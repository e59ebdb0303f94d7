/*
 * Supplies StatsVideoAnalyticsUseCaseImpl instances to Dagger: the factory keeps a provider of the
 * event sender, and each get() asks it for a sender, then hands that to the constructor via
 * newInstance.
 */
package jp.co.garriren.fenberex.usecase.analytics.stats;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class StatsVideoAnalyticsUseCaseImpl_Factory implements Factory<StatsVideoAnalyticsUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public StatsVideoAnalyticsUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public StatsVideoAnalyticsUseCaseImpl get() {
    // The sender is fetched at call time, so every get() builds a new use case object.
    return newInstance(senderProvider.get());
  }

  public static StatsVideoAnalyticsUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new StatsVideoAnalyticsUseCaseImpl_Factory(senderProvider);
  }

  public static StatsVideoAnalyticsUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new StatsVideoAnalyticsUseCaseImpl(sender);
  }
}
