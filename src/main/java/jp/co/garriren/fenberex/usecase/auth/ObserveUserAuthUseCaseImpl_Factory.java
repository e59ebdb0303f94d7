/*
 * Supplies ObserveUserAuthUseCaseImpl to Dagger. create() wraps a repository provider, and each
 * get() reads that provider and passes the repository to newInstance, which calls the constructor.
 */
package jp.co.garriren.fenberex.usecase.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.repository.auth.AuthenticationRepository;

public final class ObserveUserAuthUseCaseImpl_Factory implements Factory<ObserveUserAuthUseCaseImpl> {
  private final Provider<AuthenticationRepository> repoProvider;

  public ObserveUserAuthUseCaseImpl_Factory(Provider<AuthenticationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ObserveUserAuthUseCaseImpl get() {
    // Each call builds a new use case, and the factory keeps no instance between calls.
    return newInstance(repoProvider.get());
  }

  public static ObserveUserAuthUseCaseImpl_Factory create(
      Provider<AuthenticationRepository> repoProvider) {
    return new ObserveUserAuthUseCaseImpl_Factory(repoProvider);
  }

  public static ObserveUserAuthUseCaseImpl newInstance(AuthenticationRepository repo) {
    return new ObserveUserAuthUseCaseImpl(repo);
  }
}
