/*
 * Builds ArticleScreenViewUseCaseImpl for Dagger: get() fetches an AnalyticsEventSender from the
 * held provider, and newInstance passes it to the constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class ArticleScreenViewUseCaseImpl_Factory implements Factory<ArticleScreenViewUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public ArticleScreenViewUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public ArticleScreenViewUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  /**
   * Same as the constructor, offered as a static entry point; the provider is kept, not called, so
   * no sender exists yet.
   */
  public static ArticleScreenViewUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new ArticleScreenViewUseCaseImpl_Factory(senderProvider);
  }

  public static ArticleScreenViewUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new ArticleScreenViewUseCaseImpl(sender);
  }
}
