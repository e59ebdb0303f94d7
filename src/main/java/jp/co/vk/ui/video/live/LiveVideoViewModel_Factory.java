/*
 * Builds LiveVideoViewModel instances for Dagger from two use case providers. The create method
 * and the constructor only store the providers. On each call, get reads one value from each
 * provider and passes both to newInstance, which calls the view model constructor directly.
 */
package jp.co.vk.ui.video.live;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.usecase.ObserveVkStatusUseCase;
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase;

public final class LiveVideoViewModel_Factory implements Factory<LiveVideoViewModel> {
  private final Provider<ObserveVkStatusUseCase> observeVkStatusProvider;

  private final Provider<GetNowOnLiveListUseCase> getNowOnLiveListProvider;

  public LiveVideoViewModel_Factory(Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getNowOnLiveListProvider) {
    this.observeVkStatusProvider = observeVkStatusProvider;
    this.getNowOnLiveListProvider = getNowOnLiveListProvider;
  }

  @Override
  public LiveVideoViewModel get() {
    // Providers are read here rather than in the constructor, so dependencies are resolved only
    // when a view model is requested. The argument order follows the constructor.
    return newInstance(observeVkStatusProvider.get(), getNowOnLiveListProvider.get());
  }

  public static LiveVideoViewModel_Factory create(
      Provider<ObserveVkStatusUseCase> observeVkStatusProvider,
      Provider<GetNowOnLiveListUseCase> getNowOnLiveListProvider) {
    return new LiveVideoViewModel_Factory(observeVkStatusProvider, getNowOnLiveListProvider);
  }

  public static LiveVideoViewModel newInstance(ObserveVkStatusUseCase observeVkStatusUseCase,
      GetNowOnLiveListUseCase getNowOnLiveListUseCase) {
    return new LiveVideoViewModel(observeVkStatusUseCase, getNowOnLiveListUseCase);
  }
}
