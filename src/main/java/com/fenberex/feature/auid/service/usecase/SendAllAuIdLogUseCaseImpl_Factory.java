/*
 * Builds SendAllAuIdLogUseCaseImpl for Dagger from providers of a coroutine scope, a coroutine
 * dispatcher and an AuIdLogRepository. get() reads each provider in that order and passes the
 * values to newInstance, which is the only place the constructor is called. create() just stores
 * the providers.
 */
package com.fenberex.feature.auid.service.usecase;

import com.fenberex.feature.auid.service.repository.AuIdLogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SendAllAuIdLogUseCaseImpl_Factory implements Factory<SendAllAuIdLogUseCaseImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AuIdLogRepository> repoProvider;

  public SendAllAuIdLogUseCaseImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AuIdLogRepository> repoProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public SendAllAuIdLogUseCaseImpl get() {
    // Each get() call fetches new values from all three providers, so instances are shared only if
    // the providers themselves return shared objects.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), repoProvider.get());
  }

  public static SendAllAuIdLogUseCaseImpl_Factory create(
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AuIdLogRepository> repoProvider) {
    return new SendAllAuIdLogUseCaseImpl_Factory(scopeProvider, dispatcherProvider, repoProvider);
  }

  /**
   * Constructs the use case directly from ready dependencies, with no providers involved.
   */
  public static SendAllAuIdLogUseCaseImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher dispatcher, AuIdLogRepository repo) {
    return new SendAllAuIdLogUseCaseImpl(scope, dispatcher, repo);
  }
}
