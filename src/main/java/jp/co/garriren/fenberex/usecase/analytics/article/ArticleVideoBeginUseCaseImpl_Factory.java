/*
 * Produces ArticleVideoBeginUseCaseImpl instances for Dagger, resolving the AnalyticsEventSender
 * provider on each get() call and handing the sender to the use case constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class ArticleVideoBeginUseCaseImpl_Factory implements Factory<ArticleVideoBeginUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public ArticleVideoBeginUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public ArticleVideoBeginUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  public static ArticleVideoBeginUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new ArticleVideoBeginUseCaseImpl_Factory(senderProvider);
  }

  /**
   * Bypasses the provider for callers that already hold a sender, returning a new use case each
   * time.
   */
  public static ArticleVideoBeginUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new ArticleVideoBeginUseCaseImpl(sender);
  }
}
