/*
 * Supplies SetAgreeWithCommentTermsOfUseUseCaseImpl objects. Their sole dependency, an
 * AnyteamAuthRepository, comes from the provider stored at construction.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetAgreeWithCommentTermsOfUseUseCaseImpl_Factory implements Factory<SetAgreeWithCommentTermsOfUseUseCaseImpl> {
  private final Provider<AnyteamAuthRepository> repoProvider;

  public SetAgreeWithCommentTermsOfUseUseCaseImpl_Factory(
      Provider<AnyteamAuthRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SetAgreeWithCommentTermsOfUseUseCaseImpl get() {
    // Reads the repository provider at call time and wraps the result in a fresh use case. No
    // instance is cached here.
    return newInstance(repoProvider.get());
  }

  public static SetAgreeWithCommentTermsOfUseUseCaseImpl_Factory create(
      Provider<AnyteamAuthRepository> repoProvider) {
    return new SetAgreeWithCommentTermsOfUseUseCaseImpl_Factory(repoProvider);
  }

  /**
   * Builds the use case straight from a repository already in hand, the same path get takes after
   * reading its provider.
   */
  public static SetAgreeWithCommentTermsOfUseUseCaseImpl newInstance(AnyteamAuthRepository repo) {
    return new SetAgreeWithCommentTermsOfUseUseCaseImpl(repo);
  }
}
