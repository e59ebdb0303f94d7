/*
 * Supplies TapTopTimelineArticleUseCaseImpl instances to Dagger; get() asks the sender provider
 * kept since construction for an event sender and hands it to newInstance, which builds the use
 * case.
 */
package jp.co.garriren.fenberex.usecase.analytics.top;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapTopTimelineArticleUseCaseImpl_Factory implements Factory<TapTopTimelineArticleUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapTopTimelineArticleUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapTopTimelineArticleUseCaseImpl get() {
    // Each call yields a fresh use case; whether they share a sender is decided by the provider,
    // not here.
    return newInstance(senderProvider.get());
  }

  public static TapTopTimelineArticleUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapTopTimelineArticleUseCaseImpl_Factory(senderProvider);
  }

  public static TapTopTimelineArticleUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapTopTimelineArticleUseCaseImpl(sender);
  }
}
