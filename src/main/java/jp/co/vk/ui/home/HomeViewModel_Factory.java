/*
 * Builds HomeViewModel instances for Dagger from thirteen providers, one for each HomeViewModel
 * constructor argument. The constructor and create() only store the providers. Each call to get()
 * asks every provider for a value and passes the thirteen results to newInstance, which calls the
 * HomeViewModel constructor. The factory keeps no state besides the providers, and every get()
 * call builds a new HomeViewModel. Whether the dependencies inside it are shared between view
 * models depends on how each provider is scoped, not on this class.
 */
package jp.co.vk.ui.home;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkExtraLiveRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.GetBannerUseCase;
import jp.co.vk.usecase.GetCarouselUseCase;
import jp.co.vk.usecase.GetInformationUseCase;
import jp.co.vk.usecase.GetPickupUseCase;
import jp.co.vk.usecase.GetVkNewsArticleUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVodVideoCategoryUseCase;
import jp.co.vk.usecase.archive.GetVkArchiveVideoListUseCase;
import jp.co.vk.usecase.extraLive.GetNationalHalftimeExtraLiveImageUrlUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCase;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each provider field feeds exactly one HomeViewModel constructor parameter. Adding a dependency
   * to the view model therefore means adding a field here, a parameter to the constructor and to
   * create(), and an argument in both get() and newInstance().
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<GetInformationUseCase> getInformationUseCaseProvider;

  private final Provider<GetBannerUseCase> getBannerUseCaseProvider;

  private final Provider<GetCarouselUseCase> getCarouselUseCaseProvider;

  private final Provider<GetPickupUseCase> getPickupUseCaseProvider;

  private final Provider<GetVkNewsArticleUseCase> getVkNewsArticleUseCaseProvider;

  private final Provider<ObserveVodVideoCategoryUseCase> observeVodVideoCategoryProvider;

  private final Provider<GetVkArchiveVideoListUseCase> getVkArchiveVideoListProvider;

  private final Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider;

  private final Provider<VkExtraLiveRepository> extraLiveRepoProvider;

  private final Provider<GetNationalHalftimeExtraLiveImageUrlUseCase> getNationalHalftimeExtraLiveImageUrlProvider;

  private final Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider;

  /**
   * Only stores the providers and calls none of them. No dependency is resolved until get() runs,
   * so building the factory stays cheap even when the dependencies are costly to create.
   */
  public HomeViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetInformationUseCase> getInformationUseCaseProvider,
      Provider<GetBannerUseCase> getBannerUseCaseProvider,
      Provider<GetCarouselUseCase> getCarouselUseCaseProvider,
      Provider<GetPickupUseCase> getPickupUseCaseProvider,
      Provider<GetVkNewsArticleUseCase> getVkNewsArticleUseCaseProvider,
      Provider<ObserveVodVideoCategoryUseCase> observeVodVideoCategoryProvider,
      Provider<GetVkArchiveVideoListUseCase> getVkArchiveVideoListProvider,
      Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider,
      Provider<VkExtraLiveRepository> extraLiveRepoProvider,
      Provider<GetNationalHalftimeExtraLiveImageUrlUseCase> getNationalHalftimeExtraLiveImageUrlProvider,
      Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getInformationUseCaseProvider = getInformationUseCaseProvider;
    this.getBannerUseCaseProvider = getBannerUseCaseProvider;
    this.getCarouselUseCaseProvider = getCarouselUseCaseProvider;
    this.getPickupUseCaseProvider = getPickupUseCaseProvider;
    this.getVkNewsArticleUseCaseProvider = getVkNewsArticleUseCaseProvider;
    this.observeVodVideoCategoryProvider = observeVodVideoCategoryProvider;
    this.getVkArchiveVideoListProvider = getVkArchiveVideoListProvider;
    this.observeNowOnLiveListProvider = observeNowOnLiveListProvider;
    this.extraLiveRepoProvider = extraLiveRepoProvider;
    this.getNationalHalftimeExtraLiveImageUrlProvider = getNationalHalftimeExtraLiveImageUrlProvider;
    this.resolveNationalVodSeriesProvider = resolveNationalVodSeriesProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates the thirteen provider.get() arguments from left to right, in
    // constructor-parameter order, each time a view model is requested. If any provider throws,
    // the exception propagates and no HomeViewModel is constructed.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), getInformationUseCaseProvider.get(), getBannerUseCaseProvider.get(), getCarouselUseCaseProvider.get(), getPickupUseCaseProvider.get(), getVkNewsArticleUseCaseProvider.get(), observeVodVideoCategoryProvider.get(), getVkArchiveVideoListProvider.get(), observeNowOnLiveListProvider.get(), extraLiveRepoProvider.get(), getNationalHalftimeExtraLiveImageUrlProvider.get(), resolveNationalVodSeriesProvider.get());
  }

  /**
   * A static entry point that wraps the same providers in a new factory. It caches nothing, so two
   * calls with the same providers return two separate factory objects.
   */
  public static HomeViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetInformationUseCase> getInformationUseCaseProvider,
      Provider<GetBannerUseCase> getBannerUseCaseProvider,
      Provider<GetCarouselUseCase> getCarouselUseCaseProvider,
      Provider<GetPickupUseCase> getPickupUseCaseProvider,
      Provider<GetVkNewsArticleUseCase> getVkNewsArticleUseCaseProvider,
      Provider<ObserveVodVideoCategoryUseCase> observeVodVideoCategoryProvider,
      Provider<GetVkArchiveVideoListUseCase> getVkArchiveVideoListProvider,
      Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider,
      Provider<VkExtraLiveRepository> extraLiveRepoProvider,
      Provider<GetNationalHalftimeExtraLiveImageUrlUseCase> getNationalHalftimeExtraLiveImageUrlProvider,
      Provider<ResolveNationalVodSeriesUseCase> resolveNationalVodSeriesProvider) {
    return new HomeViewModel_Factory(analyticsProvider, observeVkStatusProvider, getInformationUseCaseProvider, getBannerUseCaseProvider, getCarouselUseCaseProvider, getPickupUseCaseProvider, getVkNewsArticleUseCaseProvider, observeVodVideoCategoryProvider, getVkArchiveVideoListProvider, observeNowOnLiveListProvider, extraLiveRepoProvider, getNationalHalftimeExtraLiveImageUrlProvider, resolveNationalVodSeriesProvider);
  }

  /**
   * Constructs the view model from dependencies that are already resolved, without going through
   * any provider. get() routes through this method, so a change to the HomeViewModel constructor
   * must be matched here and in the argument list of get().
   */
  public static HomeViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatusUseCase, GetInformationUseCase getInformationUseCase,
      GetBannerUseCase getBannerUseCase, GetCarouselUseCase getCarouselUseCase,
      GetPickupUseCase getPickupUseCase, GetVkNewsArticleUseCase getVkNewsArticleUseCase,
      ObserveVodVideoCategoryUseCase observeVodVideoCategoryUseCase,
      GetVkArchiveVideoListUseCase getVkArchiveVideoListUseCase,
      ObserveNowOnLiveListUseCase observeNowOnLiveListUseCase, VkExtraLiveRepository extraLiveRepo,
      GetNationalHalftimeExtraLiveImageUrlUseCase getNationalHalftimeExtraLiveImageUrlUseCase,
      ResolveNationalVodSeriesUseCase resolveNationalVodSeriesUseCase) {
    return new HomeViewModel(analytics, observeVkStatusUseCase, getInformationUseCase, getBannerUseCase, getCarouselUseCase, getPickupUseCase, getVkNewsArticleUseCase, observeVodVideoCategoryUseCase, getVkArchiveVideoListUseCase, observeNowOnLiveListUseCase, extraLiveRepo, getNationalHalftimeExtraLiveImageUrlUseCase, resolveNationalVodSeriesUseCase);
  }
}
