/*
 * Builds ReportCommentUseCaseImpl objects from a single AnyteamCommentRepository provider. There
 * is no dispatcher argument.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportCommentUseCaseImpl_Factory implements Factory<ReportCommentUseCaseImpl> {
  private final Provider<AnyteamCommentRepository> repoProvider;

  public ReportCommentUseCaseImpl_Factory(Provider<AnyteamCommentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ReportCommentUseCaseImpl get() {
    // The provider is consulted on every call and the result is not kept, so each call returns a
    // separate use case object.
    return newInstance(repoProvider.get());
  }

  public static ReportCommentUseCaseImpl_Factory create(
      Provider<AnyteamCommentRepository> repoProvider) {
    return new ReportCommentUseCaseImpl_Factory(repoProvider);
  }

  /**
   * Direct construction from a repository, the same step get performs after reading repoProvider.
   */
  public static ReportCommentUseCaseImpl newInstance(AnyteamCommentRepository repo) {
    return new ReportCommentUseCaseImpl(repo);
  }
}
