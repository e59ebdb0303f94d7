/*
 * Creates GetNgWordListUseCaseImpl objects from a coroutine dispatcher and an
 * AnyteamCommentRepository, each supplied by a provider. It needs the same constructor pair as the
 * comment list and NG user list factories.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetNgWordListUseCaseImpl_Factory implements Factory<GetNgWordListUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AnyteamCommentRepository> repoProvider;

  public GetNgWordListUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetNgWordListUseCaseImpl get() {
    // Nothing is cached here. Whether repeated calls share one repository depends on what
    // repoProvider returns, but the use case itself is new on every call.
    return newInstance(dispatcherProvider.get(), repoProvider.get());
  }

  public static GetNgWordListUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    return new GetNgWordListUseCaseImpl_Factory(dispatcherProvider, repoProvider);
  }

  /**
   * Builds the use case straight from a dispatcher and a repository. get calls this after
   * resolving its two providers.
   */
  public static GetNgWordListUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      AnyteamCommentRepository repo) {
    return new GetNgWordListUseCaseImpl(dispatcher, repo);
  }
}
