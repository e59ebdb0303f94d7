/*
 * Builds MultiStreamViewViewModel instances for Dagger from three providers: a Context, an
 * analytics sender and the most-recommended stream list use case. The static create method stores
 * the providers in a new factory. Each get resolves all three and hands them to newInstance, which
 * runs the constructor. Code that already holds the dependencies can call newInstance directly and
 * skip the providers.
 */
package jp.co.vk.ui.multi_view;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.video_stream.ObserveMostRecommendedVideoStreamListUseCase;

public final class MultiStreamViewViewModel_Factory implements Factory<MultiStreamViewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<ObserveMostRecommendedVideoStreamListUseCase> observeMostRecommendedVideoStreamListUseCaseProvider;

  public MultiStreamViewViewModel_Factory(Provider<Context> contextProvider,
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveMostRecommendedVideoStreamListUseCase> observeMostRecommendedVideoStreamListUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.observeMostRecommendedVideoStreamListUseCaseProvider = observeMostRecommendedVideoStreamListUseCaseProvider;
  }

  /**
   * Every call queries each provider again and constructs a fresh view model, so any sharing of
   * dependencies between instances depends on how those providers are scoped.
   */
  @Override
  public MultiStreamViewViewModel get() {
    return newInstance(contextProvider.get(), analyticsProvider.get(), observeMostRecommendedVideoStreamListUseCaseProvider.get());
  }

  public static MultiStreamViewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<ObserveMostRecommendedVideoStreamListUseCase> observeMostRecommendedVideoStreamListUseCaseProvider) {
    return new MultiStreamViewViewModel_Factory(contextProvider, analyticsProvider, observeMostRecommendedVideoStreamListUseCaseProvider);
  }

  /**
   * Arguments reach the constructor in the same order get resolves the providers; keep the two in
   * step when adding a dependency.
   */
  public static MultiStreamViewViewModel newInstance(Context context, VkAnalyticsSender analytics,
      ObserveMostRecommendedVideoStreamListUseCase observeMostRecommendedVideoStreamList) {
    return new MultiStreamViewViewModel(context, analytics, observeMostRecommendedVideoStreamList);
  }
}
