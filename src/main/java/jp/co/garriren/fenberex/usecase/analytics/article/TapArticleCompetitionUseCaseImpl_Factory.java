/*
 * Builds TapArticleCompetitionUseCaseImpl instances for Dagger by asking the held
 * AnalyticsEventSender provider for a sender on each get() and passing it to the constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapArticleCompetitionUseCaseImpl_Factory implements Factory<TapArticleCompetitionUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapArticleCompetitionUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapArticleCompetitionUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  public static TapArticleCompetitionUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapArticleCompetitionUseCaseImpl_Factory(senderProvider);
  }

  /**
   * Constructs the use case straight from a given sender; get() routes through here, so both paths
   * build it the same way.
   */
  public static TapArticleCompetitionUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapArticleCompetitionUseCaseImpl(sender);
  }
}
