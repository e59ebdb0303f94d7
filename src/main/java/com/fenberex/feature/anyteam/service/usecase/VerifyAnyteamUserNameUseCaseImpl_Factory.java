/*
 * Produces VerifyAnyteamUserNameUseCaseImpl objects from a coroutine dispatcher and a
 * VerifyNotIncludeNgWordUseCase. It takes the same two dependency types as
 * ValidateCommentUseCaseImpl_Factory, so user name checks and comment checks both rely on that
 * NG-word use case type.
 */
package com.fenberex.feature.anyteam.service.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VerifyAnyteamUserNameUseCaseImpl_Factory implements Factory<VerifyAnyteamUserNameUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<VerifyNotIncludeNgWordUseCase> verifyNotIncludeNgWordProvider;

  public VerifyAnyteamUserNameUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VerifyNotIncludeNgWordUseCase> verifyNotIncludeNgWordProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.verifyNotIncludeNgWordProvider = verifyNotIncludeNgWordProvider;
  }

  @Override
  public VerifyAnyteamUserNameUseCaseImpl get() {
    // Each call reads both providers and builds a new use case. The factory itself holds no state
    // beyond the two providers set in the constructor.
    return newInstance(dispatcherProvider.get(), verifyNotIncludeNgWordProvider.get());
  }

  public static VerifyAnyteamUserNameUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VerifyNotIncludeNgWordUseCase> verifyNotIncludeNgWordProvider) {
    return new VerifyAnyteamUserNameUseCaseImpl_Factory(dispatcherProvider, verifyNotIncludeNgWordProvider);
  }

  /**
   * Static construction path that skips the providers, with the dispatcher first to match the
   * constructor.
   */
  public static VerifyAnyteamUserNameUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      VerifyNotIncludeNgWordUseCase verifyNotIncludeNgWord) {
    return new VerifyAnyteamUserNameUseCaseImpl(dispatcher, verifyNotIncludeNgWord);
  }
}
