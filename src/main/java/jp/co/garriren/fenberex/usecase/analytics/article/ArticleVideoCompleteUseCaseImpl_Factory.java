/*
 * Creates ArticleVideoCompleteUseCaseImpl objects on request from Dagger, each holding the
 * AnalyticsEventSender the stored provider returns at the moment get() runs.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class ArticleVideoCompleteUseCaseImpl_Factory implements Factory<ArticleVideoCompleteUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public ArticleVideoCompleteUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public ArticleVideoCompleteUseCaseImpl get() {
    // No instance is cached: repeated calls construct separate use cases and ask the provider
    // again each time, so any sharing of the sender is decided by the provider alone.
    return newInstance(senderProvider.get());
  }

  public static ArticleVideoCompleteUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new ArticleVideoCompleteUseCaseImpl_Factory(senderProvider);
  }

  public static ArticleVideoCompleteUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new ArticleVideoCompleteUseCaseImpl(sender);
  }
}
