/*
 * Builds ValidateCommentUseCaseImpl objects from a coroutine dispatcher and a
 * VerifyNotIncludeNgWordUseCase. Comment validation therefore depends on another use case rather
 * than on a repository. That use case's own dependencies are built by whatever its provider is
 * bound to, not by this factory.
 */
package com.fenberex.feature.anyteam.service.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ValidateCommentUseCaseImpl_Factory implements Factory<ValidateCommentUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<VerifyNotIncludeNgWordUseCase> verifyNotIncludeNgWordProvider;

  public ValidateCommentUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VerifyNotIncludeNgWordUseCase> verifyNotIncludeNgWordProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.verifyNotIncludeNgWordProvider = verifyNotIncludeNgWordProvider;
  }

  @Override
  public ValidateCommentUseCaseImpl get() {
    // Both providers are read on each call. Whether callers share one NG-word checker depends on
    // that provider's binding, but each ValidateCommentUseCaseImpl returned is new.
    return newInstance(dispatcherProvider.get(), verifyNotIncludeNgWordProvider.get());
  }

  public static ValidateCommentUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VerifyNotIncludeNgWordUseCase> verifyNotIncludeNgWordProvider) {
    return new ValidateCommentUseCaseImpl_Factory(dispatcherProvider, verifyNotIncludeNgWordProvider);
  }

  /**
   * Direct construction from a dispatcher and an NG-word checker, in the constructor's order.
   */
  public static ValidateCommentUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      VerifyNotIncludeNgWordUseCase verifyNotIncludeNgWord) {
    return new ValidateCommentUseCaseImpl(dispatcher, verifyNotIncludeNgWord);
  }
}
