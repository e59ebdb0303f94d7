/*
 * Builds JinguLiveVideoViewModel instances for Dagger from twelve dependency providers. They cover
 * analytics, status, the live list, game score and innings, the video ad tag URL, bookmarks and
 * log use cases. The create method and the constructor only store the providers. On each call, get
 * asks every provider for a value and passes all twelve, in constructor order, to newInstance,
 * which calls the view model constructor directly. Because it holds providers instead of values,
 * no dependency is resolved until a view model is requested.
 */
package jp.co.vk.ui.video.live.jingu;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.ObserveGameInningListUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase;
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.local.GetLocalGameScoreUseCase;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;

public final class JinguLiveVideoViewModel_Factory implements Factory<JinguLiveVideoViewModel> {
  /**
   * This is the first of twelve provider fields. Their order matches the parameter order of the
   * view model constructor, and get reads them in that order.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  /**
   * Supplies the GetNowOnLiveListUseCase that newInstance receives as
   * getLocalTodayGameScheduleUseCase, the third constructor argument.
   */
  private final Provider<GetNowOnLiveListUseCase> getLocalTodayGameScheduleProvider;

  private final Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider;

  private final Provider<GetLocalGameScoreUseCase> getLocalGameScoreProvider;

  private final Provider<ObserveGameInningListUseCase> observeGameInningListProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  /**
   * Register, unregister and observe-by-game-id are three separate bookmark use cases. Each gets
   * its own provider and constructor slot.
   */
  private final Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider;

  /**
   * This provider and sendAllAuIdLogProvider feed the last two constructor arguments. The second
   * comes from a different package than the other use cases.
   */
  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  /**
   * Only assigns the fields and calls no provider, so building the factory creates no
   * dependencies.
   */
  public JinguLiveVideoViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getLocalTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider,
      Provider<GetLocalGameScoreUseCase> getLocalGameScoreProvider,
      Provider<ObserveGameInningListUseCase> observeGameInningListProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getLocalTodayGameScheduleProvider = getLocalTodayGameScheduleProvider;
    this.observeNowOnLiveListProvider = observeNowOnLiveListProvider;
    this.getLocalGameScoreProvider = getLocalGameScoreProvider;
    this.observeGameInningListProvider = observeGameInningListProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.registerGameBookmarkProvider = registerGameBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeBookmarkByGameIdProvider = observeBookmarkByGameIdProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
  }

  @Override
  public JinguLiveVideoViewModel get() {
    // Each request calls all twelve providers once, left to right, in the same order as the
    // newInstance parameters. Any provider that fails stops the view model from being built.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get(), getLocalTodayGameScheduleProvider.get(), observeNowOnLiveListProvider.get(), getLocalGameScoreProvider.get(), observeGameInningListProvider.get(), observeVkVideoAdTagUrlProvider.get(), registerGameBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeBookmarkByGameIdProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the key module factory, which hands out one shared
   * instance.
   */
  public static JinguLiveVideoViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getLocalTodayGameScheduleProvider,
      Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider,
      Provider<GetLocalGameScoreUseCase> getLocalGameScoreProvider,
      Provider<ObserveGameInningListUseCase> observeGameInningListProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterGameBookmarkUseCase> registerGameBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveBookmarkByGameIdUseCase> observeBookmarkByGameIdProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider) {
    return new JinguLiveVideoViewModel_Factory(analyticsProvider, observeVkStatusProvider, getLocalTodayGameScheduleProvider, observeNowOnLiveListProvider, getLocalGameScoreProvider, observeGameInningListProvider, observeVkVideoAdTagUrlProvider, registerGameBookmarkProvider, unregisterBookmarkProvider, observeBookmarkByGameIdProvider, commitAuIdProvider, sendAllAuIdLogProvider);
  }

  /**
   * Lets a caller that already holds all twelve dependencies build the view model without
   * providers. It passes them to the constructor unchanged, with no checks of its own.
   */
  public static JinguLiveVideoViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatusUseCase,
      GetNowOnLiveListUseCase getLocalTodayGameScheduleUseCase,
      ObserveNowOnLiveListUseCase observeNowOnLiveListUseCase,
      GetLocalGameScoreUseCase getLocalGameScoreUseCase,
      ObserveGameInningListUseCase observeGameInningListUseCase,
      ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrlUseCase,
      RegisterGameBookmarkUseCase registerGameBookmarkUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      ObserveBookmarkByGameIdUseCase observeBookmarkByGameIdUseCase,
      CommitVkVideoAuIdLogUseCase commitAuIdUseCase,
      SendAllAuIdLogUseCase sendAllAuIdLogUseCase) {
    return new JinguLiveVideoViewModel(analytics, observeVkStatusUseCase, getLocalTodayGameScheduleUseCase, observeNowOnLiveListUseCase, getLocalGameScoreUseCase, observeGameInningListUseCase, observeVkVideoAdTagUrlUseCase, registerGameBookmarkUseCase, unregisterBookmarkUseCase, observeBookmarkByGameIdUseCase, commitAuIdUseCase, sendAllAuIdLogUseCase);
  }
}
