/*
 * Builds VodVideoCategoryViewModel for Dagger from three providers: an analytics sender, a
 * category-list use case and a banner-image-URL use case. get pulls one value from each provider
 * and passes them to the static newInstance, which calls the constructor; create is the static way
 * to wrap the providers in a factory.
 */
package jp.co.vk.ui.vod.category;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.vod.GetVodCategoryBannerImageUrlUseCase;
import jp.co.vk.usecase.vod.GetVodVideoCategoryListUseCase;

public final class VodVideoCategoryViewModel_Factory implements Factory<VodVideoCategoryViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<GetVodVideoCategoryListUseCase> getVodVideoCategoryListProvider;

  private final Provider<GetVodCategoryBannerImageUrlUseCase> getVodCategoryBannerImageUrlProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until get runs.
   */
  public VodVideoCategoryViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVodVideoCategoryListUseCase> getVodVideoCategoryListProvider,
      Provider<GetVodCategoryBannerImageUrlUseCase> getVodCategoryBannerImageUrlProvider) {
    this.analyticsProvider = analyticsProvider;
    this.getVodVideoCategoryListProvider = getVodVideoCategoryListProvider;
    this.getVodCategoryBannerImageUrlProvider = getVodCategoryBannerImageUrlProvider;
  }

  @Override
  public VodVideoCategoryViewModel get() {
    // Providers are read in constructor order on each call, so every get yields a fresh view model
    // whose dependencies are whatever the providers return at that moment.
    return newInstance(analyticsProvider.get(), getVodVideoCategoryListProvider.get(), getVodCategoryBannerImageUrlProvider.get());
  }

  public static VodVideoCategoryViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVodVideoCategoryListUseCase> getVodVideoCategoryListProvider,
      Provider<GetVodCategoryBannerImageUrlUseCase> getVodCategoryBannerImageUrlProvider) {
    return new VodVideoCategoryViewModel_Factory(analyticsProvider, getVodVideoCategoryListProvider, getVodCategoryBannerImageUrlProvider);
  }

  public static VodVideoCategoryViewModel newInstance(VkAnalyticsSender analytics,
      GetVodVideoCategoryListUseCase getVodVideoCategoryList,
      GetVodCategoryBannerImageUrlUseCase getVodCategoryBannerImageUrl) {
    return new VodVideoCategoryViewModel(analytics, getVodVideoCategoryList, getVodCategoryBannerImageUrl);
  }
}
