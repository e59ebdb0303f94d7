/*
 * Builds ExtraLiveRemoteDataSourceImpl for Dagger. The factory keeps a Provider of
 * VkApiServiceProvider, and each get() reads a value from it and hands that value to newInstance,
 * which calls the constructor.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkApiServiceProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ExtraLiveRemoteDataSourceImpl_Factory implements Factory<ExtraLiveRemoteDataSourceImpl> {
  private final Provider<VkApiServiceProvider> apiProvider;

  public ExtraLiveRemoteDataSourceImpl_Factory(Provider<VkApiServiceProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ExtraLiveRemoteDataSourceImpl get() {
    // Each call constructs a new data source; whether the VkApiServiceProvider value is shared
    // across calls depends on how that binding is scoped.
    return newInstance(apiProvider.get());
  }

  public static ExtraLiveRemoteDataSourceImpl_Factory create(
      Provider<VkApiServiceProvider> apiProvider) {
    return new ExtraLiveRemoteDataSourceImpl_Factory(apiProvider);
  }

  public static ExtraLiveRemoteDataSourceImpl newInstance(VkApiServiceProvider apiProvider) {
    return new ExtraLiveRemoteDataSourceImpl(apiProvider);
  }
}
