/*
 * Provides TapInhouseAdInArticleUseCaseImpl to Dagger: get() resolves the AnalyticsEventSender
 * provider, and newInstance passes the sender to the use case constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapInhouseAdInArticleUseCaseImpl_Factory implements Factory<TapInhouseAdInArticleUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapInhouseAdInArticleUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapInhouseAdInArticleUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  /**
   * Static wrapper around the constructor; it stores the provider without calling it, so a null
   * provider is not detected until get().
   */
  public static TapInhouseAdInArticleUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapInhouseAdInArticleUseCaseImpl_Factory(senderProvider);
  }

  public static TapInhouseAdInArticleUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapInhouseAdInArticleUseCaseImpl(sender);
  }
}
