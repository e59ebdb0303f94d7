/*
 * Builds VkLiveScheduleViewModel instances for Dagger from sixteen providers, one for each
 * constructor argument of the view model. Together they cover analytics, status, the now-on-live
 * list, the calendar, day schedules, score visibility, bookmarks, the school, tournament and
 * archive repositories, and the Jingu archive list. The constructor and create() only store the
 * providers. Each get() call asks every provider for a value, in parameter order, and hands the
 * results to newInstance, which calls the view-model constructor. The factory keeps no state
 * besides the providers, and each get() call builds a new VkLiveScheduleViewModel.
 */
package jp.co.vk.ui.live_schedule;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkArchiveVideoRepository;
import jp.co.vk.repository.VkSchoolRepository;
import jp.co.vk.repository.VkTournamentRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.GetLiveDayScheduleListUseCase;
import jp.co.vk.usecase.GetLiveDayScheduleUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameScheduleKeyUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.calendar.GetVkCalendarUseCase;
import jp.co.vk.usecase.jingu.GetJinguArchiveListUseCase;
import jp.co.vk.usecase.local.ObserveScoreVisibilityUseCase;
import jp.co.vk.usecase.local.SetScoreVisibilityUseCase;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase;

public final class VkLiveScheduleViewModel_Factory implements Factory<VkLiveScheduleViewModel> {
  /**
   * Each provider field feeds exactly one VkLiveScheduleViewModel constructor parameter. Adding or
   * removing a dependency means changing the fields, the constructor and create() parameters, and
   * the argument lists in both get() and newInstance().
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<GetNowOnLiveListUseCase> getNowOnLiveListUseCaseProvider;

  private final Provider<GetVkCalendarUseCase> getCalendarProvider;

  private final Provider<GetLiveDayScheduleListUseCase> getLiveDayScheduleListProvider;

  private final Provider<GetLiveDayScheduleUseCase> getLiveDayScheduleProvider;

  /**
   * The score-visibility setter and observer arrive as two separate use cases, so the view model
   * receives both the write path and the read stream for that setting.
   */
  private final Provider<SetScoreVisibilityUseCase> setScoreVisibilityProvider;

  private final Provider<ObserveScoreVisibilityUseCase> observeScoreVisibilityProvider;

  /**
   * Bookmark handling takes four use cases: register, unregister, and two observe variants, one
   * looked up by game id and one by game schedule key.
   */
  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider;

  private final Provider<ObserveBookmarkByGameScheduleKeyUseCase> observeBookmarkByGameScheduleKeyProvider;

  /**
   * These three providers supply repositories rather than use cases, so the view model talks to
   * those data sources directly.
   */
  private final Provider<VkSchoolRepository> schoolRepoProvider;

  private final Provider<VkTournamentRepository> tournamentRepoProvider;

  private final Provider<VkArchiveVideoRepository> archiveRepoProvider;

  private final Provider<GetJinguArchiveListUseCase> getJinguArchiveListProvider;

  /**
   * Only stores the providers and calls none of them. Dependency resolution is deferred to each
   * get() call.
   */
  public VkLiveScheduleViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getNowOnLiveListUseCaseProvider,
      Provider<GetVkCalendarUseCase> getCalendarProvider,
      Provider<GetLiveDayScheduleListUseCase> getLiveDayScheduleListProvider,
      Provider<GetLiveDayScheduleUseCase> getLiveDayScheduleProvider,
      Provider<SetScoreVisibilityUseCase> setScoreVisibilityProvider,
      Provider<ObserveScoreVisibilityUseCase> observeScoreVisibilityProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<ObserveBookmarkByGameScheduleKeyUseCase> observeBookmarkByGameScheduleKeyProvider,
      Provider<VkSchoolRepository> schoolRepoProvider,
      Provider<VkTournamentRepository> tournamentRepoProvider,
      Provider<VkArchiveVideoRepository> archiveRepoProvider,
      Provider<GetJinguArchiveListUseCase> getJinguArchiveListProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getNowOnLiveListUseCaseProvider = getNowOnLiveListUseCaseProvider;
    this.getCalendarProvider = getCalendarProvider;
    this.getLiveDayScheduleListProvider = getLiveDayScheduleListProvider;
    this.getLiveDayScheduleProvider = getLiveDayScheduleProvider;
    this.setScoreVisibilityProvider = setScoreVisibilityProvider;
    this.observeScoreVisibilityProvider = observeScoreVisibilityProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkByGameIdProvider = observeBookmarkByGameIdProvider;
    this.observeBookmarkByGameScheduleKeyProvider = observeBookmarkByGameScheduleKeyProvider;
    this.schoolRepoProvider = schoolRepoProvider;
    this.tournamentRepoProvider = tournamentRepoProvider;
    this.archiveRepoProvider = archiveRepoProvider;
    this.getJinguArchiveListProvider = getJinguArchiveListProvider;
  }

  @Override
  public VkLiveScheduleViewModel get() {
    // Java evaluates the sixteen provider.get() arguments from left to right, in
    // constructor-parameter order, each time a view model is requested. An exception from any
    // provider stops construction before the VkLiveScheduleViewModel constructor runs.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), getNowOnLiveListUseCaseProvider.get(), getCalendarProvider.get(), getLiveDayScheduleListProvider.get(), getLiveDayScheduleProvider.get(), setScoreVisibilityProvider.get(), observeScoreVisibilityProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkByGameIdProvider.get(), observeBookmarkByGameScheduleKeyProvider.get(), schoolRepoProvider.get(), tournamentRepoProvider.get(), archiveRepoProvider.get(), getJinguArchiveListProvider.get());
  }

  /**
   * A static entry point that wraps the same sixteen providers in a new factory. It caches
   * nothing, so each call returns a separate factory object.
   */
  public static VkLiveScheduleViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getNowOnLiveListUseCaseProvider,
      Provider<GetVkCalendarUseCase> getCalendarProvider,
      Provider<GetLiveDayScheduleListUseCase> getLiveDayScheduleListProvider,
      Provider<GetLiveDayScheduleUseCase> getLiveDayScheduleProvider,
      Provider<SetScoreVisibilityUseCase> setScoreVisibilityProvider,
      Provider<ObserveScoreVisibilityUseCase> observeScoreVisibilityProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<ObserveBookmarkByGameScheduleKeyUseCase> observeBookmarkByGameScheduleKeyProvider,
      Provider<VkSchoolRepository> schoolRepoProvider,
      Provider<VkTournamentRepository> tournamentRepoProvider,
      Provider<VkArchiveVideoRepository> archiveRepoProvider,
      Provider<GetJinguArchiveListUseCase> getJinguArchiveListProvider) {
    return new VkLiveScheduleViewModel_Factory(analyticsProvider, observeVkStatusProvider, getNowOnLiveListUseCaseProvider, getCalendarProvider, getLiveDayScheduleListProvider, getLiveDayScheduleProvider, setScoreVisibilityProvider, observeScoreVisibilityProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkByGameIdProvider, observeBookmarkByGameScheduleKeyProvider, schoolRepoProvider, tournamentRepoProvider, archiveRepoProvider, getJinguArchiveListProvider);
  }

  /**
   * Constructs the view model directly from dependencies that are already resolved. get() routes
   * through this method, so a change to the VkLiveScheduleViewModel constructor must be matched
   * here and in the argument list of get().
   */
  public static VkLiveScheduleViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatusUseCase,
      GetNowOnLiveListUseCase getNowOnLiveListUseCase, GetVkCalendarUseCase getCalendar,
      GetLiveDayScheduleListUseCase getLiveDayScheduleList,
      GetLiveDayScheduleUseCase getLiveDayScheduleUseCase,
      SetScoreVisibilityUseCase setScoreVisibilityUseCase,
      ObserveScoreVisibilityUseCase observeScoreVisibilityUseCase,
      RegisterGameBookmarkUseCase registerGameBookmarkUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameIdUseCase,
      ObserveBookmarkByGameScheduleKeyUseCase observeBookmarkByGameScheduleKeyUseCase,
      VkSchoolRepository schoolRepo, VkTournamentRepository tournamentRepo,
      VkArchiveVideoRepository archiveRepo, GetJinguArchiveListUseCase getJinguArchiveListUseCase) {
    return new VkLiveScheduleViewModel(analytics, observeVkStatusUseCase, getNowOnLiveListUseCase, getCalendar, getLiveDayScheduleList, getLiveDayScheduleUseCase, setScoreVisibilityUseCase, observeScoreVisibilityUseCase, registerGameBookmarkUseCase, unregisterBookmarkUseCase, observeBookmarkByGameIdUseCase, observeBookmarkByGameScheduleKeyUseCase, schoolRepo, tournamentRepo, archiveRepo, getJinguArchiveListUseCase);
  }
}
