/*
 * Builds VodVideoGroupViewModel for Dagger from five providers: an analytics sender, a use case
 * that fetches a video group, and three bookmark use cases for registering, unregistering and
 * observing. get pulls one value from each provider and hands them to the static newInstance,
 * which calls the constructor; create wraps the providers in a new factory.
 */
package jp.co.vk.ui.vod.group;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.bookmark.ObserveVodBookmarkUseCase;
import jp.co.vk.usecase.bookmark.RegisterVodBookmarkUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCase;

public final class VodVideoGroupViewModel_Factory implements Factory<VodVideoGroupViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider;

  private final Provider<RegisterVodBookmarkUseCase> registerVodBookmarkProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<ObserveVodBookmarkUseCase> observeVodBookmarkProvider;

  /**
   * Only stores the providers; none is called until get.
   */
  public VodVideoGroupViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider,
      Provider<RegisterVodBookmarkUseCase> registerVodBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveVodBookmarkUseCase> observeVodBookmarkProvider) {
    this.analyticsProvider = analyticsProvider;
    this.getVodVideoGroupProvider = getVodVideoGroupProvider;
    this.registerVodBookmarkProvider = registerVodBookmarkProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.observeVodBookmarkProvider = observeVodBookmarkProvider;
  }

  @Override
  public VodVideoGroupViewModel get() {
    // All five providers are queried on each call, in the constructor's parameter order, so each
    // get returns a new view model; whether the use cases are shared depends on their providers.
    return newInstance(analyticsProvider.get(), getVodVideoGroupProvider.get(), registerVodBookmarkProvider.get(), unregisterBookmarkProvider.get(), observeVodBookmarkProvider.get());
  }

  public static VodVideoGroupViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVodVideoGroupUseCase> getVodVideoGroupProvider,
      Provider<RegisterVodBookmarkUseCase> registerVodBookmarkProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<ObserveVodBookmarkUseCase> observeVodBookmarkProvider) {
    return new VodVideoGroupViewModel_Factory(analyticsProvider, getVodVideoGroupProvider, registerVodBookmarkProvider, unregisterBookmarkProvider, observeVodBookmarkProvider);
  }

  /**
   * Bypasses the providers for callers that already hold the dependencies; the argument order must
   * match the view model's constructor.
   */
  public static VodVideoGroupViewModel newInstance(VkAnalyticsSender analytics,
      GetVodVideoGroupUseCase getVodVideoGroup,
      RegisterVodBookmarkUseCase registerVodBookmark,
      UnregisterBookmarkUseCase unregisterBookmark,
      ObserveVodBookmarkUseCase observeVodBookmark) {
    return new VodVideoGroupViewModel(analytics, getVodVideoGroup, registerVodBookmark, unregisterBookmark, observeVodBookmark);
  }
}
