/*
 * Builds a VodViewModel from ten dependencies, each held as a Provider. Construction and create
 * only store the providers. get resolves every one of them in argument order and passes the
 * results to newInstance, which calls the VodViewModel constructor by position. Each get call
 * therefore performs ten lookups and returns a new ViewModel, with dependency sharing decided by
 * how each provider is bound.
 */
package jp.co.vk.ui.video.vod;

import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase;
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase;
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase;
import jp.co.vk.usecase.bookmark.ObserveVodBookmarkUseCase;
import jp.co.vk.usecase.bookmark.RegisterVodBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCase;
import jp.co.vk.usecase.vod.GetVodVideoUseCase;

public final class VodViewModel_Factory implements Factory<VodViewModel> {
  /**
   * Set once in the constructor and never changed, so a single factory may be reused for any
   * number of get calls.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<GetVodVideoUseCase> getVodVideoProvider;

  private final Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider;

  private final Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider;

  private final Provider<RegisterVodBookmarkUseCase> registerVodBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveVodBookmarkUseCase> observeVodBookmarkProvider;

  private final Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider;

  private final Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider;

  /**
   * Last in every list, matching its position as the final VodViewModel constructor argument.
   */
  private final Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider;

  /**
   * Stores the ten providers without invoking any of them; a null one surfaces only as a
   * NullPointerException on the first get.
   */
  public VodViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVodVideoUseCase> getVodVideoProvider,
      Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterVodBookmarkUseCase> registerVodBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveVodBookmarkUseCase> observeVodBookmarkProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.getVodVideoProvider = getVodVideoProvider;
    this.getVodVideoGroupProvider = getVodVideoGroupProvider;
    this.observeVkVideoAdTagUrlProvider = observeVkVideoAdTagUrlProvider;
    this.registerVodBookmarkProvider = registerVodBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeVodBookmarkProvider = observeVodBookmarkProvider;
    this.commitAuIdProvider = commitAuIdProvider;
    this.sendAllAuIdLogProvider = sendAllAuIdLogProvider;
    this.getMostRecommendedRelatedVideoProvider = getMostRecommendedRelatedVideoProvider;
  }

  /**
   * If any provider throws, the exception escapes before VodViewModel is constructed, and
   * providers after it in the argument list are not called.
   */
  @Override
  public VodViewModel get() {
    // Example: two get calls invoke getVodVideoProvider.get twice; they receive one shared
    // GetVodVideoUseCase only if that provider returns the same instance each time.
    return newInstance(analyticsProvider.get(), getVodVideoProvider.get(), getVodVideoGroupProvider.get(), observeVkVideoAdTagUrlProvider.get(), registerVodBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeVodBookmarkProvider.get(), commitAuIdProvider.get(), sendAllAuIdLogProvider.get(), getMostRecommendedRelatedVideoProvider.get());
  }

  /**
   * Returns a new factory on each call; nothing is cached.
   */
  public static VodViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVodVideoUseCase> getVodVideoProvider,
      Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider,
      Provider<ObserveVkVideoAdTagUrlUseCase> observeVkVideoAdTagUrlProvider,
      Provider<RegisterVodBookmarkUseCase> registerVodBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveVodBookmarkUseCase> observeVodBookmarkProvider,
      Provider<CommitVkVideoAuIdLogUseCase> commitAuIdProvider,
      Provider<SendAllAuIdLogUseCase> sendAllAuIdLogProvider,
      Provider<GetMostRecommendedRelatedVideoUseCase> getMostRecommendedRelatedVideoProvider) {
    return new VodViewModel_Factory(analyticsProvider, getVodVideoProvider, getVodVideoGroupProvider, observeVkVideoAdTagUrlProvider, registerVodBookmarkProvider, unregisterBookmarkProvider, observeVodBookmarkProvider, commitAuIdProvider, sendAllAuIdLogProvider, getMostRecommendedRelatedVideoProvider);
  }

  /**
   * Constructs directly from ready dependencies. Parameter order must track the VodViewModel
   * constructor, so a dependency change there must be mirrored in the fields, constructor, create,
   * get and this method.
   */
  public static VodViewModel newInstance(VkAnalyticsSender analytics, GetVodVideoUseCase getVodVideo,
      GetVodVideoGroupUseCase getVodVideoGroup,
      ObserveVkVideoAdTagUrlUseCase observeVkVideoAdTagUrl,
      RegisterVodBookmarkUseCase registerVodBookmark, UnregisterBookmarkUseCase unregisterBookmark,
      ObserveVodBookmarkUseCase observeVodBookmark, CommitVkVideoAuIdLogUseCase commitAuId,
      SendAllAuIdLogUseCase sendAllAuIdLog,
      GetMostRecommendedRelatedVideoUseCase getMostRecommendedRelatedVideo) {
    return new VodViewModel(analytics, getVodVideo, getVodVideoGroup, observeVkVideoAdTagUrl, registerVodBookmark, unregisterBookmark, observeVodBookmark, commitAuId, sendAllAuIdLog, getMostRecommendedRelatedVideo);
  }
}
