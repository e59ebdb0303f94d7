/*
 * Supplies ImpInhouseAdInArticleUseCaseImpl to Dagger: its single dependency, an
 * AnalyticsEventSender, is taken from the stored provider in get() and passed to the constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class ImpInhouseAdInArticleUseCaseImpl_Factory implements Factory<ImpInhouseAdInArticleUseCaseImpl> {
  /**
   * Resolved only in get(), never in the constructor, so building the factory does not create a
   * sender, and a null provider goes unnoticed until the first get().
   */
  private final Provider<AnalyticsEventSender> senderProvider;

  public ImpInhouseAdInArticleUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public ImpInhouseAdInArticleUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  public static ImpInhouseAdInArticleUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new ImpInhouseAdInArticleUseCaseImpl_Factory(senderProvider);
  }

  public static ImpInhouseAdInArticleUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new ImpInhouseAdInArticleUseCaseImpl(sender);
  }
}
