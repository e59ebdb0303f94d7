/*
 * Builds SendAuIdLogUseCaseImpl for Dagger from providers of a coroutine scope, a coroutine
 * dispatcher and an AuIdLogRepository. get() pulls one value from each provider and hands them to
 * newInstance, which calls the constructor in scope, dispatcher, repository order. create() only
 * wraps the three providers.
 */
package com.fenberex.feature.auid.service.usecase;

import com.fenberex.feature.auid.service.repository.AuIdLogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SendAuIdLogUseCaseImpl_Factory implements Factory<SendAuIdLogUseCaseImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AuIdLogRepository> repoProvider;

  public SendAuIdLogUseCaseImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AuIdLogRepository> repoProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public SendAuIdLogUseCaseImpl get() {
    // The providers are queried on every call, so any sharing of the scope or repository comes
    // from how those providers are scoped.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), repoProvider.get());
  }

  public static SendAuIdLogUseCaseImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AuIdLogRepository> repoProvider) {
    return new SendAuIdLogUseCaseImpl_Factory(scopeProvider, dispatcherProvider, repoProvider);
  }

  /**
   * Builds the use case straight from dependencies that are already resolved.
   */
  public static SendAuIdLogUseCaseImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher dispatcher, AuIdLogRepository repo) {
    return new SendAuIdLogUseCaseImpl(scope, dispatcher, repo);
  }
}
