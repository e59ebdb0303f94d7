/*
 * Builds GetAnyteamUserInfoUseCaseImpl objects from a coroutine dispatcher and an
 * AnyteamAuthRepository, each taken from its own provider. The providers are stored unchanged at
 * construction and are first read in get.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetAnyteamUserInfoUseCaseImpl_Factory implements Factory<GetAnyteamUserInfoUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AnyteamAuthRepository> repoProvider;

  public GetAnyteamUserInfoUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamAuthRepository> repoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetAnyteamUserInfoUseCaseImpl get() {
    // Each call reads both providers afresh and keeps no reference to the object it returns, so
    // two calls yield two distinct use case objects.
    return newInstance(dispatcherProvider.get(), repoProvider.get());
  }

  public static GetAnyteamUserInfoUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamAuthRepository> repoProvider) {
    return new GetAnyteamUserInfoUseCaseImpl_Factory(dispatcherProvider, repoProvider);
  }

  /**
   * Lets a caller that already holds a dispatcher and a repository build the use case directly,
   * without providers.
   */
  public static GetAnyteamUserInfoUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      AnyteamAuthRepository repo) {
    return new GetAnyteamUserInfoUseCaseImpl(dispatcher, repo);
  }
}
