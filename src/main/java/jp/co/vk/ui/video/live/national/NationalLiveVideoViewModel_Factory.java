/*
 * Builds a NationalLiveVideoViewModel from fifteen dependencies, each reached through its own
 * Provider. The constructor and create only store the providers. Nothing is resolved until get
 * runs: it asks every provider once, in a fixed order, and hands the results to newInstance, which
 * calls the ViewModel constructor by position. Each get call repeats all fifteen lookups and
 * yields a new ViewModel. Whether dependencies are shared between ViewModels depends on how each
 * provider is bound. Field, parameter and argument order is the same in all four places and
 * mirrors the ViewModel constructor.
 */
package jp.co.vk.ui.video.live.national;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkArchiveVideoRepository;
import jp.co.vk.repository.VkExtraLiveRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.national.GetNationalTodayGameScoreUseCase;
import jp.co.vk.usecase.national.ObserveNationalGameScoreUseCase;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCase;

public final class NationalLiveVideoViewModel_Factory implements Factory<NationalLiveVideoViewModel> {
  /**
   * Every provider field is final and set once in the constructor, and the factory keeps no other
   * state, so one instance can serve any number of get calls.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  /**
   * Despite its name, this field supplies a GetNowOnLiveListUseCase, and the next one supplies an
   * ObserveNowOnLiveListUseCase; the same names carry through to the newInstance parameters.
   */
  private final Provider<GetNowOnLiveListUseCase> getTodayGameScheduleProvider;

  private final Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider;

  private final Provider<GetNationalTodayGameScoreUseCase> getGameScoreProvider;

  private final Provider<ObserveNationalGameScoreUseCase> observeGameScoreProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  private final Provider<SetWatchedVkFinalRoundGameUseCase> setWatchedFinalRoundGameProvider;

  private final Provider<VkArchiveVideoRepository> archiveRepoProvider;

  private final Provider<VkExtraLiveRepository> extraLiveRepoProvider;

  /**
   * Only stores references and invokes no provider, so building the factory never constructs a use
   * case or repository; a null provider would surface only as a NullPointerException when get
   * dereferences it.
   */
  public NationalLiveVideoViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider,
      Provider<GetNationalTodayGameScoreUseCase> getGameScoreProvider,
      Provider<ObserveNationalGameScoreUseCase> observeGameScoreProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<SetWatchedVkFinalRoundGameUseCase> setWatchedFinalRoundGameProvider,
      Provider<VkArchiveVideoRepository> archiveRepoProvider,
      Provider<VkExtraLiveRepository> extraLiveRepoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getTodayGameScheduleProvider = getTodayGameScheduleProvider;
    this.observeTodayGameScheduleProvider = observeTodayGameScheduleProvider;
    this.getGameScoreProvider = getGameScoreProvider;
    this.observeGameScoreProvider = observeGameScoreProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkByGameIdProvider = observeBookmarkByGameIdProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.setWatchedFinalRoundGameProvider = setWatchedFinalRoundGameProvider;
    this.archiveRepoProvider = archiveRepoProvider;
    this.extraLiveRepoProvider = extraLiveRepoProvider;
  }

  /**
   * If any provider throws, the exception propagates before the ViewModel constructor runs, and
   * providers later in the argument list are not called, because Java evaluates arguments left to
   * right.
   */
  @Override
  public NationalLiveVideoViewModel get() {
    // Example: calling get twice calls analyticsProvider.get twice; both ViewModels share one
    // VkAnalyticsSender only if that provider returns the same instance each time, otherwise each
    // gets its own.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), getTodayGameScheduleProvider.get(), observeTodayGameScheduleProvider.get(), getGameScoreProvider.get(), observeGameScoreProvider.get(), observeVkVideoAdTagUrlProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkByGameIdProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), setWatchedFinalRoundGameProvider.get(), archiveRepoProvider.get(), extraLiveRepoProvider.get());
  }

  /**
   * Static equivalent of the constructor; every call makes a new factory, even for identical
   * providers, since nothing is cached.
   */
  public static NationalLiveVideoViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider,
      Provider<GetNationalTodayGameScoreUseCase> getGameScoreProvider,
      Provider<ObserveNationalGameScoreUseCase> observeGameScoreProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<SetWatchedVkFinalRoundGameUseCase> setWatchedFinalRoundGameProvider,
      Provider<VkArchiveVideoRepository> archiveRepoProvider,
      Provider<VkExtraLiveRepository> extraLiveRepoProvider) {
    return new NationalLiveVideoViewModel_Factory(analyticsProvider, observeVkStatusProvider, getTodayGameScheduleProvider, observeTodayGameScheduleProvider, getGameScoreProvider, observeGameScoreProvider, observeVkVideoAdTagUrlProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkByGameIdProvider, commitAuIdProvider, sendAllAuIdLogProvider, setWatchedFinalRoundGameProvider, archiveRepoProvider, extraLiveRepoProvider);
  }

  /**
   * Constructs directly from ready instances, bypassing the providers. Arguments are matched by
   * position to the ViewModel constructor, so adding, removing or reordering a dependency there
   * means changing the fields, both parameter lists and both argument lists here in step.
   */
  public static NationalLiveVideoViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatus, GetNowOnLiveListUseCase getTodayGameSchedule,
      ObserveNowOnLiveListUseCase observeTodayGameSchedule,
      GetNationalTodayGameScoreUseCase getGameScore,
      ObserveNationalGameScoreUseCase observeGameScore,
      ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrl,
      RegisterGameBookmarkUseCase registerGameBookmark,
      UnregisterBookmarkUseCase unregisterBookmark,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameId,
      CommitVkVideoAuIdLogUseCase commitAuId, SendAllAuIdLogUseCase sendAllAuIdLog,
      SetWatchedVkFinalRoundGameUseCase setWatchedFinalRoundGame,
      VkArchiveVideoRepository archiveRepo, VkExtraLiveRepository extraLiveRepo) {
    return new NationalLiveVideoViewModel(analytics, observeVkStatus, getTodayGameSchedule, observeTodayGameSchedule, getGameScore, observeGameScore, observeVkVideoAdTagUrl, registerGameBookmark, unregisterBookmark, observeBookmarkByGameId, commitAuId, sendAllAuIdLog, setWatchedFinalRoundGame, archiveRepo, extraLiveRepo);
  }
}
