/*
 * Creates LocalLiveVideoViewModel objects on demand from fourteen stored dependency providers.
 * Construction only records the providers, and the work happens in get. Each get call resolves
 * every provider once and hands the fourteen results to newInstance, the one place that invokes
 * the ViewModel constructor. The static create method builds the factory from the same providers,
 * and newInstance can be used on its own when the dependencies are already at hand.
 */
package jp.co.vk.ui.video.live.local;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase;
import jp.co.vk.usecase.ObserveGameInningListUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.local.GetLocalGameScoreUseCase;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCase;

/**
 * Keeps no mutable state, because the providers are final and only read. Repeated get calls
 * therefore differ only in what the providers return.
 */
public final class LocalLiveVideoViewModel_Factory implements Factory<LocalLiveVideoViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  /**
   * Named for a local schedule but typed as GetNowOnLiveListUseCase. It feeds the
   * getNowOnLiveListUseCase parameter of newInstance, third in order.
   */
  private final Provider<GetNowOnLiveListUseCase> getLocalTodayGameScheduleProvider;

  /**
   * Paired with the field above, this one supplies the observing variant,
   * ObserveNowOnLiveListUseCase, as the fourth argument.
   */
  private final Provider<ObserveNowOnLiveListUseCase> observeLocalTodayGameScheduleProvider;

  private final Provider<GetLocalGameScoreUseCase> getLocalGameScoreProvider;

  private final Provider<ObserveGameInningListUseCase> observeGameInningListProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  /**
   * The three bookmark providers (register, unregister, then observe by game id) are passed as the
   * eighth to tenth arguments, in that order.
   */
  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  private final Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider;

  /**
   * Last of the fourteen providers. It supplies SetWatchedVkFinalRoundGameUseCase as the final
   * constructor argument.
   */
  private final Provider<SetWatchedVkFinalRoundGameUseCase> setWatchedFinalRoundGameProvider;

  /**
   * Parameters arrive in the same order that get later resolves them. Each is stored unchanged,
   * and none is called here.
   */
  public LocalLiveVideoViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getLocalTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeLocalTodayGameScheduleProvider,
      Provider<GetLocalGameScoreUseCase> getLocalGameScoreProvider,
      Provider<ObserveGameInningListUseCase> observeGameInningListProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider,
      Provider<SetWatchedVkFinalRoundGameUseCase> setWatchedFinalRoundGameProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getLocalTodayGameScheduleProvider = getLocalTodayGameScheduleProvider;
    this.observeLocalTodayGameScheduleProvider = observeLocalTodayGameScheduleProvider;
    this.getLocalGameScoreProvider = getLocalGameScoreProvider;
    this.observeGameInningListProvider = observeGameInningListProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkByGameIdProvider = observeBookmarkByGameIdProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.getMostRecommendedRelatedVideoProvider = getMostRecommendedRelatedVideoProvider;
    this.setWatchedFinalRoundGameProvider = setWatchedFinalRoundGameProvider;
  }

  @Override
  public LocalLiveVideoViewModel get() {
    // Each provider's get runs exactly once per call, left to right. If one of them throws, the
    // providers after it are not called and no ViewModel is built.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), getLocalTodayGameScheduleProvider.get(), observeLocalTodayGameScheduleProvider.get(), getLocalGameScoreProvider.get(), observeGameInningListProvider.get(), observeVkVideoAdTagUrlProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkByGameIdProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), getMostRecommendedRelatedVideoProvider.get(), setWatchedFinalRoundGameProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same fourteen providers in the same order.
   */
  public static LocalLiveVideoViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getLocalTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeLocalTodayGameScheduleProvider,
      Provider<GetLocalGameScoreUseCase> getLocalGameScoreProvider,
      Provider<ObserveGameInningListUseCase> observeGameInningListProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider,
      Provider<SetWatchedVkFinalRoundGameUseCase> setWatchedFinalRoundGameProvider) {
    return new LocalLiveVideoViewModel_Factory(analyticsProvider, observeVkStatusProvider, getLocalTodayGameScheduleProvider, observeLocalTodayGameScheduleProvider, getLocalGameScoreProvider, observeGameInningListProvider, observeVkVideoAdTagUrlProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkByGameIdProvider, commitAuIdProvider, sendAllAuIdLogProvider, getMostRecommendedRelatedVideoProvider, setWatchedFinalRoundGameProvider);
  }

  /**
   * Parameter names differ from the provider field names. For example, getNowOnLiveListUseCase
   * receives the value of getLocalTodayGameScheduleProvider, so only position links them.
   */
  public static LocalLiveVideoViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatusUseCase,
      GetNowOnLiveListUseCase getNowOnLiveListUseCase,
      ObserveNowOnLiveListUseCase observeNowOnLiveListUseCase,
      GetLocalGameScoreUseCase getLocalGameScoreUseCase,
      ObserveGameInningListUseCase observeGameInningListUseCase,
      ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrlUseCase,
      RegisterGameBookmarkUseCase registerGameBookmarkUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameIdUseCase,
      CommitVkVideoAuIdLogUseCase commitAuId, SendAllAuIdLogUseCase sendAllAuIdLogUseCase,
      GetMostRecommendedRelatedVideoUseCase getMostRecommendedRelatedVideoUseCase,
      SetWatchedVkFinalRoundGameUseCase setWatchedFinalRoundGameUseCase) {
    // Forwards all fourteen arguments unchanged and in order. Adding or reordering a ViewModel
    // dependency needs the same change here, in get, in create and in the constructor.
    return new LocalLiveVideoViewModel(analytics, observeVkStatusUseCase, getNowOnLiveListUseCase, observeNowOnLiveListUseCase, getLocalGameScoreUseCase, observeGameInningListUseCase, observeVkVideoAdTagUrlUseCase, registerGameBookmarkUseCase, unregisterBookmarkUseCase, observeBookmarkByGameIdUseCase, commitAuId, sendAllAuIdLogUseCase, getMostRecommendedRelatedVideoUseCase, setWatchedFinalRoundGameUseCase);
  }
}
