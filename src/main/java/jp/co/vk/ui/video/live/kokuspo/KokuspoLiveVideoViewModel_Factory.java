/*
 * Builds KokuspoLiveVideoViewModel instances on demand from nine dependency providers. The
 * providers are passed in once, through the constructor or the static create method, and are only
 * stored, so nothing is resolved until get runs. Each get call asks every provider for a value and
 * passes the nine results to newInstance, which calls the ViewModel constructor. newInstance can
 * also be called directly when the dependencies are already at hand and no providers are involved.
 */
package jp.co.vk.ui.video.live.kokuspo;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkKokuspoRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;

/**
 * Holds no state besides the final providers, so one factory can serve any number of get calls,
 * and each call constructs a new ViewModel object.
 */
public final class KokuspoLiveVideoViewModel_Factory implements Factory<KokuspoLiveVideoViewModel> {
  /**
   * Each provider field pairs one-to-one with a ViewModel constructor parameter by position rather
   * than by name; for example observeTodayGameScheduleProvider supplies an
   * ObserveNowOnLiveListUseCase, the third argument.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider;

  private final Provider<VkKokuspoRepository> kokuspoRepoProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider;

  /**
   * Only stores the providers. Calling get on them here would fix the dependencies when the
   * factory is created instead of each time a ViewModel is built.
   */
  public KokuspoLiveVideoViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider,
      Provider<VkKokuspoRepository> kokuspoRepoProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.observeTodayGameScheduleProvider = observeTodayGameScheduleProvider;
    this.kokuspoRepoProvider = kokuspoRepoProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkByGameIdProvider = observeBookmarkByGameIdProvider;
  }

  @Override
  public KokuspoLiveVideoViewModel get() {
    // Calls every provider's get exactly once, left to right in constructor-parameter order. If
    // one of them throws, the later providers are not called and no ViewModel is built.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), observeTodayGameScheduleProvider.get(), kokuspoRepoProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkByGameIdProvider.get());
  }

  /**
   * Static counterpart of the constructor. It takes the same nine providers in the same order.
   */
  public static KokuspoLiveVideoViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<ObserveNowOnLiveListUseCase> observeTodayGameScheduleProvider,
      Provider<VkKokuspoRepository> kokuspoRepoProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider) {
    return new KokuspoLiveVideoViewModel_Factory(analyticsProvider, observeVkStatusProvider, observeTodayGameScheduleProvider, kokuspoRepoProvider, commitAuIdProvider, sendAllAuIdLogProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkByGameIdProvider);
  }

  /**
   * Does no resolution or checking of its own. The nine arguments are forwarded in order, for
   * instance sendAllAuIdLog as the sixth constructor argument, so adding or reordering a
   * dependency needs the same change here, in get, in create and in the constructor.
   */
  public static KokuspoLiveVideoViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatus, ObserveNowOnLiveListUseCase observeTodayGameSchedule,
      VkKokuspoRepository kokuspoRepo, CommitVkVideoAuIdLogUseCase commitAuId,
      SendAllAuIdLogUseCase sendAllAuIdLog,
      RegisterGameBookmarkUseCase registerGameBookmarkUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameIdUseCase) {
    return new KokuspoLiveVideoViewModel(analytics, observeVkStatus, observeTodayGameSchedule, kokuspoRepo, commitAuId, sendAllAuIdLog, registerGameBookmarkUseCase, unregisterBookmarkUseCase, observeBookmarkByGameIdUseCase);
  }
}
