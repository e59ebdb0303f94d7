/*
 * Supplies LocalTournamentArchiveVideoViewModel instances to Dagger from ten dependencies covering
 * analytics, status and ad-tag observation, auID logging, archive and related-video lookup, and
 * bookmark handling. The constructor and create only store providers, so building the factory
 * resolves nothing. Each get call then resolves every provider and passes the results to
 * newInstance, which calls the view model constructor directly. Every step passes its arguments by
 * position, so the constructor, create, get and newInstance must all keep the same order as the
 * view model's constructor. Reordering any one of them would hand a dependency to the wrong
 * parameter, or fail to compile where the types differ.
 */
package jp.co.vk.ui.video.archive.local;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.archive.GetVkArchiveVideoUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalTournamentArchiveVideoViewModel_Factory implements Factory<LocalTournamentArchiveVideoViewModel> {
  // Each field keeps a provider rather than a resolved object. Use cases are therefore created or
  // looked up per get call, by whatever rules the provider applies.
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  private final Provider<GetVkArchiveVideoUseCase> getVkArchiveVideoProvider;

  private final Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider;

  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider;

  // Stores the providers as given, without checks. A null provider is only noticed when get
  // dereferences it and throws a NullPointerException.
  public LocalTournamentArchiveVideoViewModel_Factory(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetVkArchiveVideoUseCase> getVkArchiveVideoProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.getVkArchiveVideoProvider = getVkArchiveVideoProvider;
    this.getMostRecommendedRelatedVideoProvider = getMostRecommendedRelatedVideoProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkByGameIdProvider = observeBookmarkByGameIdProvider;
  }

  @Override
  public LocalTournamentArchiveVideoViewModel get() {
    // Java evaluates these arguments left to right, so providers are resolved in field order. If
    // one throws, the later providers are never asked and no view model is built. Calling get
    // twice resolves all ten providers twice and yields two separate view models.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), observeVkVideoAdTagUrlProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), getVkArchiveVideoProvider.get(), getMostRecommendedRelatedVideoProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkByGameIdProvider.get());
  }

  // Static entry point equivalent to the constructor. It caches nothing, so each call returns a
  // new factory over the same providers.
  public static LocalTournamentArchiveVideoViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetVkArchiveVideoUseCase> getVkArchiveVideoProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider) {
    return new LocalTournamentArchiveVideoViewModel_Factory(analyticsProvider, observeVkStatusProvider, observeVkVideoAdTagUrlProvider, commitAuIdProvider, sendAllAuIdLogProvider, getVkArchiveVideoProvider, getMostRecommendedRelatedVideoProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkByGameIdProvider);
  }

  // Builds the view model straight from already-resolved dependencies, without any provider. The
  // parameter order must match the view model constructor exactly, because both get and callers
  // rely on this positional mapping.
  public static LocalTournamentArchiveVideoViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatus, ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrl,
      CommitVkVideoAuIdLogUseCase commitAuId, SendAllAuIdLogUseCase sendAllAuIdLog,
      GetVkArchiveVideoUseCase getVkArchiveVideo,
      GetMostRecommendedRelatedVideoUseCase getMostRecommendedRelatedVideo,
      RegisterGameBookmarkUseCase registerGameBookmark, UnregisterBookmarkUseCase unregisterBookmark,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameId) {
    return new LocalTournamentArchiveVideoViewModel(analytics, observeVkStatus, observeVkVideoAdTagUrl, commitAuId, sendAllAuIdLog, getVkArchiveVideo, getMostRecommendedRelatedVideo, registerGameBookmark, unregisterBookmark, observeBookmarkByGameId);
  }
}
