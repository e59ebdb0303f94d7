/*
 * Creates VerifyAnyteamUserIdUseCaseImpl objects from a coroutine dispatcher and a
 * GetNgUserListUseCase. One use case is chained into another instead of a repository being used
 * directly.
 */
package com.fenberex.feature.anyteam.service.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VerifyAnyteamUserIdUseCaseImpl_Factory implements Factory<VerifyAnyteamUserIdUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GetNgUserListUseCase> getNgUserListProvider;

  public VerifyAnyteamUserIdUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GetNgUserListUseCase> getNgUserListProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.getNgUserListProvider = getNgUserListProvider;
  }

  @Override
  public VerifyAnyteamUserIdUseCaseImpl get() {
    // Resolves the dispatcher and then the NG user list use case on every call, and returns a new
    // instance without keeping it.
    return newInstance(dispatcherProvider.get(), getNgUserListProvider.get());
  }

  public static VerifyAnyteamUserIdUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GetNgUserListUseCase> getNgUserListProvider) {
    return new VerifyAnyteamUserIdUseCaseImpl_Factory(dispatcherProvider, getNgUserListProvider);
  }

  /**
   * Builds the use case directly from a dispatcher and a GetNgUserListUseCase. get ends here after
   * reading both providers.
   */
  public static VerifyAnyteamUserIdUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      GetNgUserListUseCase getNgUserList) {
    return new VerifyAnyteamUserIdUseCaseImpl(dispatcher, getNgUserList);
  }
}
