/*
 * Builds VkTopViewModel instances from six dependency providers. The constructor and create only
 * store the providers. get pulls one value from each provider in a fixed order and passes them to
 * newInstance, which calls the view model constructor. Nothing is cached here, so every get call
 * yields a new view model and asks every provider again.
 */
package jp.co.vk.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkApiServiceProvider;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.SyncVkDataUseCase;
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCase;
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCase;

public final class VkTopViewModel_Factory implements Factory<VkTopViewModel> {
  /**
   * Each provider field is read only in get. What a provider returns per call therefore decides
   * whether view models share a dependency or each receive their own.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<SyncVkDataUseCase> syncVkDataProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider;

  private final Provider<VkApiServiceProvider> vkApiServiceProvider;

  private final Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider;

  public VkTopViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<SyncVkDataUseCase> syncVkDataProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider,
      Provider<VkApiServiceProvider> vkApiServiceProvider,
      Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.syncVkDataProvider = syncVkDataProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getVodVideoGroupProvider = getVodVideoGroupProvider;
    this.vkApiServiceProvider = vkApiServiceProvider;
    this.resolveNationalVodSeriesProvider = resolveNationalVodSeriesProvider;
  }

  @Override
  public VkTopViewModel get() {
    // The argument order must match newInstance's parameters. All six parameter types differ, so a
    // swapped pair fails to compile rather than passing the wrong dependency.
    return newInstance(analyticsProvider.get(), syncVkDataProvider.get(), observeVkStatusProvider.get(), getVodVideoGroupProvider.get(), vkApiServiceProvider.get(), resolveNationalVodSeriesProvider.get());
  }

  /**
   * Static counterpart of the constructor. It returns a new factory on every call rather than a
   * shared one.
   */
  public static VkTopViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<SyncVkDataUseCase> syncVkDataProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider,
      Provider<VkApiServiceProvider> vkApiServiceProvider,
      Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider) {
    return new VkTopViewModel_Factory(analyticsProvider, syncVkDataProvider, observeVkStatusProvider, getVodVideoGroupProvider, vkApiServiceProvider, resolveNationalVodSeriesProvider);
  }

  /**
   * Lets a caller that already holds all six dependencies build the view model directly, without
   * going through any provider.
   */
  public static VkTopViewModel newInstance(VkAnalyticsSender analytics,
      SyncVkDataUseCase syncVkData, ObserveVkStatusUseCase observeVkStatus,
      GetVodVideoGroupUseCase getVodVideoGroup, VkApiServiceProvider vkApiServiceProvider,
      ResolveNationalVodSeriesUseCase resolveNationalVodSeries) {
    return new VkTopViewModel(analytics, syncVkData, observeVkStatus, getVodVideoGroup, vkApiServiceProvider, resolveNationalVodSeries);
  }
}
