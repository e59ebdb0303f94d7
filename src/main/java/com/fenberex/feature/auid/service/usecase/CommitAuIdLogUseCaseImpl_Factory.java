/*
 * Builds CommitAuIdLogUseCaseImpl for Dagger from three providers: a coroutine scope, a coroutine
 * dispatcher and an AuIdLogRepository. get() asks each provider for a value and hands them to
 * newInstance, which calls the constructor. create() only wraps the providers.
 */
package com.fenberex.feature.auid.service.usecase;

import com.fenberex.feature.auid.service.repository.AuIdLogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CommitAuIdLogUseCaseImpl_Factory implements Factory<CommitAuIdLogUseCaseImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AuIdLogRepository> repoProvider;

  public CommitAuIdLogUseCaseImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AuIdLogRepository> repoProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public CommitAuIdLogUseCaseImpl get() {
    // The providers are asked again on every call, so whether two results share a scope or
    // repository depends on how those providers are scoped.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), repoProvider.get());
  }

  public static CommitAuIdLogUseCaseImpl_Factory create(
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AuIdLogRepository> repoProvider) {
    return new CommitAuIdLogUseCaseImpl_Factory(scopeProvider, dispatcherProvider, repoProvider);
  }

  /**
   * Lets code that already holds all three dependencies build the use case without providers.
   */
  public static CommitAuIdLogUseCaseImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher dispatcher, AuIdLogRepository repo) {
    return new CommitAuIdLogUseCaseImpl(scope, dispatcher, repo);
  }
}
