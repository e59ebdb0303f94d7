/*
 * Supplies an AnalyticsEventSender to Dagger by handing four dependencies to VkModule's
 * provideAnalyticsEventSender: an Android Context, an application CoroutineScope, a default
 * CoroutineDispatcher and a SendAuIdLogUseCase. The four Provider fields are fixed at
 * construction. get() pulls one value from each provider and passes them to the static helper,
 * which also rejects a null result.
 */
package com.fenberex.di;

import android.content.Context;

import com.fenberex.feature.auid.service.usecase.SendAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class VkModule_ProvideAnalyticsEventSenderFactory implements Factory<AnalyticsEventSender> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<SendAuIdLogUseCase> sendAuIdLogProvider;

  public VkModule_ProvideAnalyticsEventSenderFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<SendAuIdLogUseCase> sendAuIdLogProvider) {
    this.contextProvider = contextProvider;
    this.appScopeProvider = appScopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.sendAuIdLogProvider = sendAuIdLogProvider;
  }

  /**
   * Java evaluates arguments left to right, so the Context is fetched first and the
   * SendAuIdLogUseCase last. Nothing is cached here, so each call builds through the module again.
   */
  @Override
  public AnalyticsEventSender get() {
    return provideAnalyticsEventSender(contextProvider.get(), appScopeProvider.get(), defaultDispatcherProvider.get(), sendAuIdLogProvider.get());
  }

  public static VkModule_ProvideAnalyticsEventSenderFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> appScopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<SendAuIdLogUseCase> sendAuIdLogProvider) {
    return new VkModule_ProvideAnalyticsEventSenderFactory(contextProvider, appScopeProvider, defaultDispatcherProvider, sendAuIdLogProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
   * never receive null.
   */
  public static AnalyticsEventSender provideAnalyticsEventSender(Context context,
      CoroutineScope appScope, CoroutineDispatcher defaultDispatcher,
      SendAuIdLogUseCase sendAuIdLog) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideAnalyticsEventSender(context, appScope, defaultDispatcher, sendAuIdLog));
  }
}
