/*
 * Builds NewsViewModel instances for Dagger from an analytics sender and the news-article use
 * case. Both are resolved through providers on each get call. create stores the providers, and
 * newInstance constructs the view model directly from ready values.
 */
package jp.co.vk.ui.news;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.GetVkNewsArticleUseCase;

public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<GetVkNewsArticleUseCase> getVkNewsArticleUseCaseProvider;

  public NewsViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVkNewsArticleUseCase> getVkNewsArticleUseCaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.getVkNewsArticleUseCaseProvider = getVkNewsArticleUseCaseProvider;
  }

  /**
   * Both providers are queried on every call, and a new NewsViewModel is built each time.
   */
  @Override
  public NewsViewModel get() {
    return newInstance(analyticsProvider.get(), getVkNewsArticleUseCaseProvider.get());
  }

  public static NewsViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetVkNewsArticleUseCase> getVkNewsArticleUseCaseProvider) {
    return new NewsViewModel_Factory(analyticsProvider, getVkNewsArticleUseCaseProvider);
  }

  /**
   * Parameter order matches the order in which get resolves the providers.
   */
  public static NewsViewModel newInstance(VkAnalyticsSender analytics,
      GetVkNewsArticleUseCase getVkNewsArticleUseCase) {
    return new NewsViewModel(analytics, getVkNewsArticleUseCase);
  }
}
