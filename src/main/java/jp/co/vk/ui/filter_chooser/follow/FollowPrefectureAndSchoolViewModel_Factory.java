/*
 * Builds FollowPrefectureAndSchoolViewModel instances for Dagger from an analytics sender and a
 * school repository. Each get() resolves both providers and passes the results to newInstance,
 * which calls the constructor. create() wraps existing providers.
 */
package jp.co.vk.ui.filter_chooser.follow;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkSchoolRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;

public final class FollowPrefectureAndSchoolViewModel_Factory implements Factory<FollowPrefectureAndSchoolViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<VkSchoolRepository> vkSchoolRepositoryProvider;

  public FollowPrefectureAndSchoolViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<VkSchoolRepository> vkSchoolRepositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.vkSchoolRepositoryProvider = vkSchoolRepositoryProvider;
  }

  @Override
  public FollowPrefectureAndSchoolViewModel get() {
    // Analytics comes first to match the constructor, and every call yields a new view model
    // because this factory does no caching.
    return newInstance(analyticsProvider.get(), vkSchoolRepositoryProvider.get());
  }

  public static FollowPrefectureAndSchoolViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<VkSchoolRepository> vkSchoolRepositoryProvider) {
    return new FollowPrefectureAndSchoolViewModel_Factory(analyticsProvider, vkSchoolRepositoryProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static FollowPrefectureAndSchoolViewModel newInstance(
      VkAnalyticsSender vkAnalyticsSender, VkSchoolRepository vkSchoolRepository) {
    return new FollowPrefectureAndSchoolViewModel(vkAnalyticsSender, vkSchoolRepository);
  }
}
