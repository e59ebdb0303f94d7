/*
 * Creates BaseballLiveAnalyticsUseCaseImpl objects when Dagger requests them; the stored sender
 * provider is only consulted inside get(), which passes the sender it returns through newInstance
 * to the constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.top;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class BaseballLiveAnalyticsUseCaseImpl_Factory implements Factory<BaseballLiveAnalyticsUseCaseImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public BaseballLiveAnalyticsUseCaseImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public BaseballLiveAnalyticsUseCaseImpl get() {
    return newInstance(senderProvider.get());
  }

  /**
   * create() only wraps the provider and resolves nothing; newInstance lets callers build the use
   * case directly from a sender they already hold.
   */
  public static BaseballLiveAnalyticsUseCaseImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new BaseballLiveAnalyticsUseCaseImpl_Factory(senderProvider);
  }

  public static BaseballLiveAnalyticsUseCaseImpl newInstance(AnalyticsEventSender sender) {
    return new BaseballLiveAnalyticsUseCaseImpl(sender);
  }
}
