/*
 * Hands TapArticleReadMoreUseCaseImpl objects to Dagger, wiring each one to the
 * AnalyticsEventSender obtained from the stored provider when get() is called.
 */
package jp.co.garriren.fenberex.usecase.analytics.article;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class TapArticleReadMoreUseCaseImpl_Factory implements Factory<TapArticleReadMoreUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public TapArticleReadMoreUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public TapArticleReadMoreUseCaseImpl get() {
    // Delegates to newInstance so the injected and direct construction paths stay identical, and
    // returns a new use case on every call.
    return newInstance(senderProvider.get());
  }

  public static TapArticleReadMoreUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new TapArticleReadMoreUseCaseImpl_Factory(senderProvider);
  }

  public static TapArticleReadMoreUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new TapArticleReadMoreUseCaseImpl(sender);
  }
}
