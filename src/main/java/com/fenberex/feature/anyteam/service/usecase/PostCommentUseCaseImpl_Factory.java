/*
 * Produces PostCommentUseCaseImpl objects by passing a coroutine dispatcher and an
 * AnyteamCommentRepository, each taken from a provider, to the constructor. Creating the factory
 * only records the two providers.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PostCommentUseCaseImpl_Factory implements Factory<PostCommentUseCaseImpl> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AnyteamCommentRepository> repoProvider;

  public PostCommentUseCaseImpl_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PostCommentUseCaseImpl get() {
    // Makes a new use case on every call. Both providers are read in dispatcher-then-repository
    // order, matching newInstance and the constructor.
    return newInstance(dispatcherProvider.get(), repoProvider.get());
  }

  public static PostCommentUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AnyteamCommentRepository> repoProvider) {
    return new PostCommentUseCaseImpl_Factory(dispatcherProvider, repoProvider);
  }

  /**
   * Static route for building the use case without providers. Its arguments are in the same order
   * that get supplies.
   */
  public static PostCommentUseCaseImpl newInstance(CoroutineDispatcher dispatcher,
      AnyteamCommentRepository repo) {
    return new PostCommentUseCaseImpl(dispatcher, repo);
  }
}
