/*
 * Builds VerifyNotIncludeNgWordUseCaseImpl objects from a coroutine dispatcher and a
 * GetNgWordListUseCase, each resolved from a provider. This factory takes a use case rather than a
 * repository as its second dependency.
 */
package com.fenberex.feature.anyteam.service.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VerifyNotIncludeNgWordUseCaseImpl_Factory implements Factory<VerifyNotIncludeNgWordUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GetNgWordListUseCase> getNgWordListProvider;

  public VerifyNotIncludeNgWordUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GetNgWordListUseCase> getNgWordListProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.getNgWordListProvider = getNgWordListProvider;
  }

  @Override
  public VerifyNotIncludeNgWordUseCaseImpl get() {
    // Reads the dispatcher provider and then the NG word list provider on every call. The returned
    // use case is new each time and is not stored.
    return newInstance(dispatcherProvider.get(), getNgWordListProvider.get());
  }

  public static VerifyNotIncludeNgWordUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GetNgWordListUseCase> getNgWordListProvider) {
    return new VerifyNotIncludeNgWordUseCaseImpl_Factory(dispatcherProvider, getNgWordListProvider);
  }

  /**
   * Direct construction from values already in hand. This is the step get performs once both
   * providers have been read.
   */
  public static VerifyNotIncludeNgWordUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      GetNgWordListUseCase getNgWordList) {
    return new VerifyNotIncludeNgWordUseCaseImpl(dispatcher, getNgWordList);
  }
}
