/*
 * Assembles an AnyteamAuthRepositoryImpl from an I/O CoroutineDispatcher, a YellSessionDataSource
 * and an AuthLocalDataSource. The three providers are kept by the factory and read in a fixed
 * order, dispatcher, session source, local source, on each get(). That order matches newInstance
 * and the repository constructor, so adding a dependency means changing all three places together.
 */
package com.fenberex.feature.anyteam.service.data.repository;

import com.fenberex.feature.anyteam.service.data.local.AuthLocalDataSource;
import com.fenberex.feature.anyteam.service.data.local.YellSessionDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AnyteamAuthRepositoryImpl_Factory implements Factory<AnyteamAuthRepositoryImpl> {
  /**
   * The dispatcher the repository receives; which threads it uses is decided by whatever binds it.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Read on every get(); with the YellSessionDataSourceImpl factory behind it, that means a new
   * session data source per repository.
   */
  private final Provider<YellSessionDataSource> yellSessionDataSourceProvider;

  /**
   * Resolved last; if it is backed by AuthLocalDataSourceImpl, a persistence lookup happens at
   * that point too.
   */
  private final Provider<AuthLocalDataSource> authLocalDataSourceProvider;

  public AnyteamAuthRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<YellSessionDataSource> yellSessionDataSourceProvider,
      Provider<AuthLocalDataSource> authLocalDataSourceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.yellSessionDataSourceProvider = yellSessionDataSourceProvider;
    this.authLocalDataSourceProvider = authLocalDataSourceProvider;
  }

  @Override
  public AnyteamAuthRepositoryImpl get() {
    // Each call builds a new repository; any sharing comes from the providers' own scopes.
    return newInstance(ioDispatcherProvider.get(), yellSessionDataSourceProvider.get(), authLocalDataSourceProvider.get());
  }

  public static AnyteamAuthRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<YellSessionDataSource> yellSessionDataSourceProvider,
      Provider<AuthLocalDataSource> authLocalDataSourceProvider) {
    // Returns a new factory each time because it holds caller-supplied providers.
    return new AnyteamAuthRepositoryImpl_Factory(ioDispatcherProvider, yellSessionDataSourceProvider, authLocalDataSourceProvider);
  }

  public static AnyteamAuthRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      YellSessionDataSource yellSessionDataSource, AuthLocalDataSource authLocalDataSource) {
    // Argument order must match the repository constructor's parameter order.
    return new AnyteamAuthRepositoryImpl(ioDispatcher, yellSessionDataSource, authLocalDataSource);
  }
}
