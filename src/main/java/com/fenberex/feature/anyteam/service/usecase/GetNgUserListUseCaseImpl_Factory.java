/*
 * Produces GetNgUserListUseCaseImpl objects by wiring a coroutine dispatcher and an
 * AnyteamCommentRepository into the constructor. It depends on the same repository type as the
 * comment list, NG word, post, like and report factories in this package.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetNgUserListUseCaseImpl_Factory implements Factory<GetNgUserListUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AnyteamCommentRepository> repoProvider;

  public GetNgUserListUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetNgUserListUseCaseImpl get() {
    // get hands off to newInstance, so the provider path and the direct path build the object
    // identically. Both providers are resolved anew on each call.
    return newInstance(dispatcherProvider.get(), repoProvider.get());
  }

  public static GetNgUserListUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    return new GetNgUserListUseCaseImpl_Factory(dispatcherProvider, repoProvider);
  }

  /**
   * Static path for building the use case directly, with arguments in the order get reads them:
   * dispatcher, then repository.
   */
  public static GetNgUserListUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      AnyteamCommentRepository repo) {
    return new GetNgUserListUseCaseImpl(dispatcher, repo);
  }
}
