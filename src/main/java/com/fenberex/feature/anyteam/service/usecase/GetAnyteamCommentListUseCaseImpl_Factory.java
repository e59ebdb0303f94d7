/*
 * Supplies GetAnyteamCommentListUseCaseImpl objects by reading a coroutine dispatcher and an
 * AnyteamCommentRepository from two providers and passing them to the constructor. Building the
 * factory, through the constructor or create, only stores the providers. Nothing is read from them
 * until get runs.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetAnyteamCommentListUseCaseImpl_Factory implements Factory<GetAnyteamCommentListUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AnyteamCommentRepository> repoProvider;

  public GetAnyteamCommentListUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetAnyteamCommentListUseCaseImpl get() {
    // Both providers are read again on every call, and the result is not kept, so each call
    // returns a new use case. The dispatcher is passed first to match the constructor's parameter
    // order.
    return newInstance(dispatcherProvider.get(), repoProvider.get());
  }

  public static GetAnyteamCommentListUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    return new GetAnyteamCommentListUseCaseImpl_Factory(dispatcherProvider, repoProvider);
  }

  /**
   * Builds the use case from values already in hand, skipping the providers. get ends up here, so
   * both paths construct the object the same way.
   */
  public static GetAnyteamCommentListUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      AnyteamCommentRepository repo) {
    return new GetAnyteamCommentListUseCaseImpl(dispatcher, repo);
  }
}
