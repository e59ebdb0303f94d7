/*
 * Builds VkKokuspoGameRemoteDataSourceImpl for Dagger from a single VkApiServiceProvider
 * dependency. It reads that dependency from the stored Provider on each get() and passes it to
 * newInstance.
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
public final class VkKokuspoGameRemoteDataSourceImpl_Factory implements Factory<VkKokuspoGameRemoteDataSourceImpl> {
  // Held as a Provider so the dependency is resolved only when get() runs, not when create()
  // builds the factory.
  private final Provider<VkApiServiceProvider> vkApiProvider;

  public VkKokuspoGameRemoteDataSourceImpl_Factory(Provider<VkApiServiceProvider> vkApiProvider) {
    this.vkApiProvider = vkApiProvider;
  }

  @Override
  public VkKokuspoGameRemoteDataSourceImpl get() {
    return newInstance(vkApiProvider.get());
  }

  public static VkKokuspoGameRemoteDataSourceImpl_Factory create(
      Provider<VkApiServiceProvider> vkApiProvider) {
    return new VkKokuspoGameRemoteDataSourceImpl_Factory(vkApiProvider);
  }

  public static VkKokuspoGameRemoteDataSourceImpl newInstance(VkApiServiceProvider vkApiProvider) {
    return new VkKokuspoGameRemoteDataSourceImpl(vkApiProvider);
  }
}
