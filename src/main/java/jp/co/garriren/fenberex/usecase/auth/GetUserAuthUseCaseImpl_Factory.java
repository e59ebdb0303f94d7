/*
 * Builds GetUserAuthUseCaseImpl for Dagger from two providers: a coroutine dispatcher and the
 * authentication repository. get() asks each provider for a value and hands both to newInstance,
 * which calls the constructor, while create() only stores the providers.
 */
package jp.co.garriren.fenberex.usecase.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.repository.auth.AuthenticationRepository;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetUserAuthUseCaseImpl_Factory implements Factory<GetUserAuthUseCaseImpl> {
  private final Provider<CoroutineDispatcher> defaultContextProvider;

  private final Provider<AuthenticationRepository> repoProvider;

  public GetUserAuthUseCaseImpl_Factory(
      Provider<CoroutineDispatcher> defaultContextProvider,
      Provider<AuthenticationRepository> repoProvider) {
    this.defaultContextProvider = defaultContextProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetUserAuthUseCaseImpl get() {
    // Nothing is cached here, so every get() constructs a new use case from whatever the providers
    // return at that moment.
    return newInstance(defaultContextProvider.get(), repoProvider.get());
  }

  public static GetUserAuthUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> defaultContextProvider,
      Provider<AuthenticationRepository> repoProvider) {
    return new GetUserAuthUseCaseImpl_Factory(defaultContextProvider, repoProvider);
  }

  public static GetUserAuthUseCaseImpl newInstance(CoroutineDispatcher defaultContext,
      AuthenticationRepository repo) {
    return new GetUserAuthUseCaseImpl(defaultContext, repo);
  }
}
