/*
 * Builds ArchiveVideoListViewModel instances for Dagger from five providers: an analytics sender,
 * an archive-video list use case, and three bookmark use cases that register, unregister and
 * observe bookmarks by game id. create only wraps the providers. Each get() call then pulls one
 * value from every provider and passes them through newInstance to the constructor. Whether two
 * ViewModels share a dependency therefore depends on how each provider is scoped, not on this
 * class. newInstance can also be called directly with ready-made values, bypassing the providers.
 */
package jp.co.vk.ui.archive_video;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.archive.GetVkArchiveVideoListUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;

public final class ArchiveVideoListViewModel_Factory implements Factory<ArchiveVideoListViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<GetVkArchiveVideoListUseCase> getVkArchiveVideoListProvider;

  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkProvider;

  public ArchiveVideoListViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVkArchiveVideoListUseCase> getVkArchiveVideoListProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkProvider) {
    this.analyticsProvider = analyticsProvider;
    this.getVkArchiveVideoListProvider = getVkArchiveVideoListProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkProvider = observeBookmarkProvider;
  }

  @Override
  public ArchiveVideoListViewModel get() {
    // The providers are read in the same order as the constructor's parameters. They are read on
    // each get(), not when the factory is created, so a provider that fails only fails at this
    // point.
    return newInstance(analyticsProvider.get(), getVkArchiveVideoListProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkProvider.get());
  }

  public static ArchiveVideoListViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVkArchiveVideoListUseCase> getVkArchiveVideoListProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkProvider) {
    // Stores the providers without calling them, so no dependency is built until get() runs.
    return new ArchiveVideoListViewModel_Factory(analyticsProvider, getVkArchiveVideoListProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkProvider);
  }

  public static ArchiveVideoListViewModel newInstance(VkAnalyticsSender analytics,
      GetVkArchiveVideoListUseCase getVkArchiveVideoListUseCase,
      RegisterGameBookmarkUseCase registerBookmarkUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameIdUseCase) {
    // The argument order must match the ArchiveVideoListViewModel constructor. The three bookmark
    // use cases are distinct types, so swapping two of them fails to compile rather than wiring
    // the wrong one.
    return new ArchiveVideoListViewModel(analytics, getVkArchiveVideoListUseCase, registerBookmarkUseCase, unregisterBookmarkUseCase, observeBookmarkByGameIdUseCase);
  }
}
