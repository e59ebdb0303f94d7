/*
 * Fills two fields of a VkWebViewActivity, its analytics event sender and its VOD-series use case,
 * from two Dagger providers. The constructor, or create, stores the providers, and injectMembers
 * later asks each one for a value and passes it to the matching static setter, the sender first.
 * The setters write the activity's package-visible fields directly, so they can also be called
 * with values obtained elsewhere.
 */
package com.fenberex;

import dagger.MembersInjector;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender;
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkWebViewActivity_MembersInjector implements MembersInjector<VkWebViewActivity> {
  private final Provider<AnalyticsEventSender> analyticsEventSenderProvider;

  private final Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider;

  public VkWebViewActivity_MembersInjector(
      Provider<AnalyticsEventSender> analyticsEventSenderProvider,
      Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider) {
    this.analyticsEventSenderProvider = analyticsEventSenderProvider;
    this.resolveNationalVodSeriesProvider = resolveNationalVodSeriesProvider;
  }

  public static MembersInjector<VkWebViewActivity> create(
      Provider<AnalyticsEventSender> analyticsEventSenderProvider,
      Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider) {
    return new VkWebViewActivity_MembersInjector(analyticsEventSenderProvider, resolveNationalVodSeriesProvider);}

  // Calls get() on each provider only when injection runs, so whether the activity gets a shared
  // or fresh object depends on the provider's binding.
  @Override
  public void injectMembers(VkWebViewActivity instance) {
    injectAnalyticsEventSender(instance, analyticsEventSenderProvider.get());
    injectResolveNationalVodSeries(instance, resolveNationalVodSeriesProvider.get());
  }

  // Assigns with no null check, so a null argument leaves the field null.
  public static void injectAnalyticsEventSender(VkWebViewActivity instance,
      AnalyticsEventSender analyticsEventSender) {
    instance.analyticsEventSender = analyticsEventSender;
  }

  public static void injectResolveNationalVodSeries(VkWebViewActivity instance,
      ResolveNationalVodSeriesUseCase resolveNationalVodSeries) {
    instance.resolveNationalVodSeries = resolveNationalVodSeries;
  }
}
