/*
 * Supplies ArticleAdVideoCompleteUseCaseImpl objects to Dagger by resolving an
 * AnalyticsEventSender provider in get() and passing the sender to the constructor through
 * newInstance.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class ArticleAdVideoCompleteUseCaseImpl_Factory implements Factory<ArticleAdVideoCompleteUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public ArticleAdVideoCompleteUseCaseImpl_Factory(
      Provider<AnalyticsEventSender> senderProvider) {
    // Only stores the provider: no sender is requested until get(), and a null provider surfaces
    // there as a NullPointerException.
    this.senderProvider = senderProvider;
  }

  @Override
  public ArticleAdVideoCompleteUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  public static ArticleAdVideoCompleteUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new ArticleAdVideoCompleteUseCaseImpl_Factory(senderProvider);
  }

  public static ArticleAdVideoCompleteUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new ArticleAdVideoCompleteUseCaseImpl(sender);
  }
}
