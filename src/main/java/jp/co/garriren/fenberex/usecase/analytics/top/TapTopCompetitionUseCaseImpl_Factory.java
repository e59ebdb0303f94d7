/*
 * Yields TapTopCompetitionUseCaseImpl instances for Dagger by asking the held sender provider for
 * an AnalyticsEventSender on each get() and passing it to the constructor through newInstance.
 */
package jp.co.garriren.fenberex.usecase.analytics.top;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapTopCompetitionUseCaseImpl_Factory implements Factory<TapTopCompetitionUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapTopCompetitionUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapTopCompetitionUseCaseImpl get() {
    // A new use case is constructed per call; whether successive ones share a sender depends on
    // the provider's scope.
    return newInstance(senderProvider.get());
  }

  public static TapTopCompetitionUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapTopCompetitionUseCaseImpl_Factory(senderProvider);
  }

  public static TapTopCompetitionUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapTopCompetitionUseCaseImpl(sender);
  }
}
