/*
 * Dagger factory that builds AuthenticationRepositoryImpl from a dispatcher provider and a user
 * auth cache provider. The providers are only stored when the factory is created. Each get call
 * resolves both of them and hands them to newInstance, producing a fresh repository every time.
 */
package jp.co.garriren.fenberex.repository.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.cache.UserAuthCache;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AuthenticationRepositoryImpl_Factory implements Factory<AuthenticationRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<UserAuthCache> userAuthCacheProvider;

  public AuthenticationRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<UserAuthCache> userAuthCacheProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.userAuthCacheProvider = userAuthCacheProvider;
  }

  @Override
  public AuthenticationRepositoryImpl get() {
    // Each call resolves both providers again, so whether repositories share one cache depends on
    // what that provider returns.
    return newInstance(ioDispatcherProvider.get(), userAuthCacheProvider.get());
  }

  public static AuthenticationRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<UserAuthCache> userAuthCacheProvider) {
    return new AuthenticationRepositoryImpl_Factory(ioDispatcherProvider, userAuthCacheProvider);
  }

  /**
   * Direct constructor call, usable without providers.
   */
  public static AuthenticationRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      UserAuthCache userAuthCache) {
    return new AuthenticationRepositoryImpl(ioDispatcher, userAuthCache);
  }
}
