/*
 * Creates ArticleAdVideoBeginUseCaseImpl instances for Dagger, each wired to the
 * AnalyticsEventSender that the stored provider returns when get() runs.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class ArticleAdVideoBeginUseCaseImpl_Factory implements Factory<ArticleAdVideoBeginUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public ArticleAdVideoBeginUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public ArticleAdVideoBeginUseCaseImpl get() {
    // The sender is looked up at call time rather than at construction, so each use case gets
    // whatever the provider yields then; every call builds a new use case.
    return newInstance(senderProvider.get());
  }

  public static ArticleAdVideoBeginUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new ArticleAdVideoBeginUseCaseImpl_Factory(senderProvider);
  }

  public static ArticleAdVideoBeginUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new ArticleAdVideoBeginUseCaseImpl(sender);
  }
}
