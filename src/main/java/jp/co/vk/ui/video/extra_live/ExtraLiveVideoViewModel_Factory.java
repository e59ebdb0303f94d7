/*
 * Builds ExtraLiveVideoViewModel instances for Dagger from eight providers. One of them is a
 * VkExtraLiveRepository, which is passed straight to the view model rather than wrapped in a use
 * case. The constructor and create() only store providers, while get() resolves each one once per
 * call in declaration order and passes the results by position to newInstance(). newInstance()
 * forwards them unchanged to the view model constructor. This file's order puts the status use
 * case before analytics, unlike the national archive factory, so its parameter lists must be
 * checked against this file alone.
 */
package jp.co.vk.ui.video.extra_live;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkExtraLiveRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase;
import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase;

/**
 * Every get() call builds a new view model. Whether the dependencies are shared is up to the
 * providers supplied.
 */
public final class ExtraLiveVideoViewModel_Factory implements Factory<ExtraLiveVideoViewModel> {
  private final Provider<ObserveVkStatusUseCase> observeStatusProvider;

  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<VkExtraLiveRepository> repoProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  private final Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider;

  private final Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider;

  /**
   * Providers are stored without null checks. A null one surfaces as a NullPointerException only
   * when get() runs.
   */
  public ExtraLiveVideoViewModel_Factory(Provider<ObserveVkStatusUseCase> observeStatusProvider,
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<VkExtraLiveRepository> repoProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider,
      Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider) {
    this.observeStatusProvider = observeStatusProvider;
    this.analyticsProvider = analyticsProvider;
    this.repoProvider = repoProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.getMostRecommendedRelatedVideoProvider = getMostRecommendedRelatedVideoProvider;
    this.observeNowOnLiveListProvider = observeNowOnLiveListProvider;
  }

  @Override
  public ExtraLiveVideoViewModel get() {
    // If any provider throws, the providers later in this argument list are not called and no view
    // model is produced.
    return newInstance(observeStatusProvider.get(), analyticsProvider.get(), repoProvider.get(), observeVkVideoAdTagUrlProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), getMostRecommendedRelatedVideoProvider.get(), observeNowOnLiveListProvider.get());
  }

  /**
   * Returns a fresh factory on each call; no instance is cached.
   */
  public static ExtraLiveVideoViewModel_Factory create(
      Provider<ObserveVkStatusUseCase> observeStatusProvider,
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<VkExtraLiveRepository> repoProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider,
      Provider<ObserveNowOnLiveListUseCase> observeNowOnLiveListProvider) {
    return new ExtraLiveVideoViewModel_Factory(observeStatusProvider, analyticsProvider, repoProvider, observeVkVideoAdTagUrlProvider, commitAuIdProvider, sendAllAuIdLogProvider, getMostRecommendedRelatedVideoProvider, observeNowOnLiveListProvider);
  }

  /**
   * Builds the view model from concrete instances, bypassing providers entirely.
   */
  public static ExtraLiveVideoViewModel newInstance(ObserveVkStatusUseCase observeStatusUseCase,
      VkAnalyticsSender analytics, VkExtraLiveRepository repo,
      ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrl,
      CommitVkVideoAuIdLogUseCase commitVkVideoAuIdLogUseCase,
      SendAllAuIdLogUseCase sendAllAuIdLogUseCase,
      GetMostRecommendedRelatedVideoUseCase getMostRecommendedRelatedVideoUseCase,
      ObserveNowOnLiveListUseCase observeNowOnLiveListUseCase) {
    return new ExtraLiveVideoViewModel(observeStatusUseCase, analytics, repo, observeVkVideoAdTagUrl, commitVkVideoAuIdLogUseCase, sendAllAuIdLogUseCase, getMostRecommendedRelatedVideoUseCase, observeNowOnLiveListUseCase);
  }
}
