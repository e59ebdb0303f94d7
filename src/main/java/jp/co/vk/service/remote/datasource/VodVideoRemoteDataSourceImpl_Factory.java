/*
 * Builds VodVideoRemoteDataSourceImpl for Dagger. create() wraps a Provider of
 * VkApiServiceProvider, get() reads a value from it, and newInstance constructs the data source
 * with that value.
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
public final class VodVideoRemoteDataSourceImpl_Factory implements Factory<VodVideoRemoteDataSourceImpl> {
  private final Provider<VkApiServiceProvider> apiProvider;

  public VodVideoRemoteDataSourceImpl_Factory(Provider<VkApiServiceProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VodVideoRemoteDataSourceImpl get() {
    // Reading the provider here rather than in the factory constructor defers resolution until an
    // instance is requested, and each call returns a new object.
    return newInstance(apiProvider.get());
  }

  public static VodVideoRemoteDataSourceImpl_Factory create(
      Provider<VkApiServiceProvider> apiProvider) {
    return new VodVideoRemoteDataSourceImpl_Factory(apiProvider);
  }

  public static VodVideoRemoteDataSourceImpl newInstance(VkApiServiceProvider apiProvider) {
    return new VodVideoRemoteDataSourceImpl(apiProvider);
  }
}
