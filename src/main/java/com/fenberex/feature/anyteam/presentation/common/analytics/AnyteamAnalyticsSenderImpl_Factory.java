/*
 * Builds AnyteamAnalyticsSenderImpl from an AnalyticsEventSender provider, resolving the sender
 * only when get is called so that construction waits until the object is requested.
 */
package com.fenberex.feature.anyteam.presentation.common.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;

public final class AnyteamAnalyticsSenderImpl_Factory implements Factory<AnyteamAnalyticsSenderImpl> {
  private final Provider<AnalyticsEventSender> senderProvider;

  public AnyteamAnalyticsSenderImpl_Factory(Provider<AnalyticsEventSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public AnyteamAnalyticsSenderImpl get() {
    return newInstance(senderProvider.get());
  }

  public static AnyteamAnalyticsSenderImpl_Factory create(
      Provider<AnalyticsEventSender> senderProvider) {
    return new AnyteamAnalyticsSenderImpl_Factory(senderProvider);
  }

  /**
   * Lets a caller pass an already resolved sender directly; get routes through it so both paths
   * build the object the same way.
   */
  public static AnyteamAnalyticsSenderImpl newInstance(AnalyticsEventSender sender) {
    return new AnyteamAnalyticsSenderImpl(sender);
  }
}
