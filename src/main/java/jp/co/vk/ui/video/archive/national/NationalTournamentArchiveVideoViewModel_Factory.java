/*
 * Builds NationalTournamentArchiveVideoViewModel instances for Dagger from thirteen dependency
 * providers. The constructor and the static create() only store the providers, and nothing is
 * resolved until get() runs. get() calls each provider once, in a fixed order, and hands the
 * results by position to newInstance(). newInstance() passes them in the same order to the view
 * model constructor. The constructor, create(), get() and newInstance() parameter lists must
 * therefore stay aligned whenever a dependency is added, removed or moved.
 */
package jp.co.vk.ui.video.archive.national;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.GetLiveDayScheduleUseCase;
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.national.GetNationalGameScoreHistoryUseCase;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;

/**
 * Each get() call yields a new view model. Whether the injected use cases are fresh or shared is
 * decided by the providers passed in, not by this factory.
 */
public final class NationalTournamentArchiveVideoViewModel_Factory implements Factory<NationalTournamentArchiveVideoViewModel> {
  /**
   * Providers are kept unresolved so that building the factory does no dependency work, and each
   * view model built later asks them again.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  private final Provider<GetLiveDayScheduleUseCase> getNationalLiveDayScheduleProvider;

  private final Provider<GetNationalGameScoreHistoryUseCase> getGameScoreProvider;

  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  /**
   * This provider supplies GetNowOnLiveListUseCase under a schedule-oriented name. It is paired by
   * position with the getTodayGameScheduleUseCase parameter of newInstance(), and the observe
   * provider below is paired the same way with observeTodayGameScheduleUseCase.
   */
  private final Provider<GetNowOnLiveListUseCase> getTodayGameScheduleProvider;

  private final Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider;

  private final Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider;

  /**
   * No null check is made here. A null provider fails with a NullPointerException only when get()
   * dereferences it.
   */
  public NationalTournamentArchiveVideoViewModel_Factory(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<GetLiveDayScheduleUseCase> getNationalLiveDayScheduleProvider,
      Provider<GetNationalGameScoreHistoryUseCase> getGameScoreProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetNowOnLiveListUseCase> getTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.getNationalLiveDayScheduleProvider = getNationalLiveDayScheduleProvider;
    this.getGameScoreProvider = getGameScoreProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkProvider = observeBookmarkProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.getTodayGameScheduleProvider = getTodayGameScheduleProvider;
    this.observeTodayGameScheduleProvider = observeTodayGameScheduleProvider;
    this.getMostRecommendedRelatedVideoProvider = getMostRecommendedRelatedVideoProvider;
  }

  @Override
  public NationalTournamentArchiveVideoViewModel get() {
    // Java evaluates these provider calls left to right, so dependencies are requested in
    // constructor order. If one provider throws, the ones after it are not called and no view
    // model is built.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), observeVkVideoAdTagUrlProvider.get(), getNationalLiveDayScheduleProvider.get(), getGameScoreProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), getTodayGameScheduleProvider.get(), observeTodayGameScheduleProvider.get(), getMostRecommendedRelatedVideoProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning a new factory on every call rather than a
   * cached one.
   */
  public static NationalTournamentArchiveVideoViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<GetLiveDayScheduleUseCase> getNationalLiveDayScheduleProvider,
      Provider<GetNationalGameScoreHistoryUseCase> getGameScoreProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetNowOnLiveListUseCase> getTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider) {
    return new NationalTournamentArchiveVideoViewModel_Factory(analyticsProvider, observeVkStatusProvider, observeVkVideoAdTagUrlProvider, getNationalLiveDayScheduleProvider, getGameScoreProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkProvider, commitAuIdProvider, sendAllAuIdLogProvider, getTodayGameScheduleProvider, observeTodayGameScheduleProvider, getMostRecommendedRelatedVideoProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller holding concrete instances can build
   * the view model without any providers.
   */
  public static NationalTournamentArchiveVideoViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatus, ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrl,
      GetLiveDayScheduleUseCase getNationalLiveDayScheduleUseCase,
      GetNationalGameScoreHistoryUseCase getGameScoreUseCase,
      RegisterGameBookmarkUseCase registerGameBookmarkUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      ObserveBookmarkByGameIdUseCase observeBookmarkUseCase,
      CommitVkVideoAuIdLogUseCase commitVkVideoAuIdLogUseCase,
      SendAllAuIdLogUseCase sendAllAuIdLogUseCase,
      GetNowOnLiveListUseCase getTodayGameScheduleUseCase,
      ObserveNowOnLiveListUseCase observeTodayGameScheduleUseCase,
      GetMostRecommendedRelatedVideoUseCase getMostRecommendedRelatedVideoUseCase) {
    return new NationalTournamentArchiveVideoViewModel(analytics, observeVkStatus, observeVkVideoAdTagUrl, getNationalLiveDayScheduleUseCase, getGameScoreUseCase, registerGameBookmarkUseCase, unregisterBookmarkUseCase, observeBookmarkUseCase, commitVkVideoAuIdLogUseCase, sendAllAuIdLogUseCase, getTodayGameScheduleUseCase, observeTodayGameScheduleUseCase, getMostRecommendedRelatedVideoUseCase);
  }
}
