/*
 * Builds AreaAndSchoolViewModel for Dagger from two providers: an analytics sender and a
 * status-observing use case. get() reads both providers and hands the values to newInstance, which
 * calls the constructor with analytics first.
 */
package jp.co.vk.ui.area_and_school;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.ObserveVkStatusUseCase;

public final class AreaAndSchoolViewModel_Factory implements Factory<AreaAndSchoolViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  public AreaAndSchoolViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observeVkStatusProvider = observeVkStatusProvider;
  }

  @Override
  public AreaAndSchoolViewModel get() {
    // Each call asks both providers again, so their scoping decides whether instances are reused
    // between ViewModels.
    return newInstance(analyticsProvider.get(), observeVkStatusProvider.get());
  }

  public static AreaAndSchoolViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider) {
    return new AreaAndSchoolViewModel_Factory(analyticsProvider, observeVkStatusProvider);
  }

  public static AreaAndSchoolViewModel newInstance(VkAnalyticsSender analytics,
      ObserveVkStatusUseCase observeVkStatusUseCase) {
    // The argument order mirrors the constructor. The two parameters have different types, so a
    // swap would not compile.
    return new AreaAndSchoolViewModel(analytics, observeVkStatusUseCase);
  }
}
