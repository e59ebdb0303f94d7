/*
 * Builds VkJinguRemoteDataSourceImpl for Dagger. The factory stores a Provider of
 * VkApiServiceProvider, and each get() forwards the provider's current value to newInstance, which
 * calls the constructor.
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
public final class VkJinguRemoteDataSourceImpl_Factory implements Factory<VkJinguRemoteDataSourceImpl> {
  private final Provider<VkApiServiceProvider> vkApiProvider;

  public VkJinguRemoteDataSourceImpl_Factory(Provider<VkApiServiceProvider> vkApiProvider) {
    this.vkApiProvider = vkApiProvider;
  }

  @Override
  public VkJinguRemoteDataSourceImpl get() {
    return newInstance(vkApiProvider.get());
  }

  public static VkJinguRemoteDataSourceImpl_Factory create(
      Provider<VkApiServiceProvider> vkApiProvider) {
    return new VkJinguRemoteDataSourceImpl_Factory(vkApiProvider);
  }

  // Lets a caller that already has a VkApiServiceProvider build the data source directly; because
  // it uses new, each call returns a distinct object.
  public static VkJinguRemoteDataSourceImpl newInstance(VkApiServiceProvider vkApiProvider) {
    return new VkJinguRemoteDataSourceImpl(vkApiProvider);
  }
}
