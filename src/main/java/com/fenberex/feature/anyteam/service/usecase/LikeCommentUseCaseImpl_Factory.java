/*
 * Builds LikeCommentUseCaseImpl objects from one AnyteamCommentRepository provider. Unlike the
 * two-argument factories here, it passes no dispatcher to the constructor.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LikeCommentUseCaseImpl_Factory implements Factory<LikeCommentUseCaseImpl> {
  private final Provider<AnyteamCommentRepository> repoProvider;

  public LikeCommentUseCaseImpl_Factory(Provider<AnyteamCommentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LikeCommentUseCaseImpl get() {
    // The repository provider is read on every call, and the new use case is returned without
    // being stored.
    return newInstance(repoProvider.get());
  }

  public static LikeCommentUseCaseImpl_Factory create(
      Provider<AnyteamCommentRepository> repoProvider) {
    return new LikeCommentUseCaseImpl_Factory(repoProvider);
  }

  /**
   * Direct construction from a repository already in hand, bypassing the provider.
   */
  public static LikeCommentUseCaseImpl newInstance(AnyteamCommentRepository repo) {
    return new LikeCommentUseCaseImpl(repo);
  }
}
