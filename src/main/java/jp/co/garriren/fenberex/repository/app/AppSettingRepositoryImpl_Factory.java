/*
 * Dagger factory that builds AppSettingRepositoryImpl from three providers. The constructor and
 * create only store the providers, and nothing is fetched until get. Each get call pulls a
 * dispatcher, cache and resource and passes them to newInstance, so every call creates a new
 * repository.
 */
package jp.co.garriren.fenberex.repository.app;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.cache.AppSettingsCache;
import jp.co.garriren.fenberex.data.remote.resource.AppSettingResource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AppSettingRepositoryImpl_Factory implements Factory<AppSettingRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<AppSettingsCache> cacheProvider;

  private final Provider<AppSettingResource> resourceProvider;

  public AppSettingRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AppSettingsCache> cacheProvider, Provider<AppSettingResource> resourceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.cacheProvider = cacheProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public AppSettingRepositoryImpl get() {
    // Providers are queried in the order of the constructor's parameters, and each call yields a
    // new repository instance.
    return newInstance(ioDispatcherProvider.get(), cacheProvider.get(), resourceProvider.get());
  }

  public static AppSettingRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<AppSettingsCache> cacheProvider,
      Provider<AppSettingResource> resourceProvider) {
    return new AppSettingRepositoryImpl_Factory(ioDispatcherProvider, cacheProvider, resourceProvider);
  }

  /**
   * Lets callers build the repository from ready instances without going through providers.
   */
  public static AppSettingRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      AppSettingsCache cache, AppSettingResource resource) {
    return new AppSettingRepositoryImpl(ioDispatcher, cache, resource);
  }
}
