/*
 * Builds VkArchiveVideoRemoteDataSourceImpl for Dagger from a VkSpblApi. create() wraps the
 * provider in a factory, get() reads a value from it, and newInstance calls the constructor with
 * that value.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkSpblApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VkArchiveVideoRemoteDataSourceImpl_Factory implements Factory<VkArchiveVideoRemoteDataSourceImpl> {
  private final Provider<VkSpblApi> vkSpblApiProvider;

  public VkArchiveVideoRemoteDataSourceImpl_Factory(Provider<VkSpblApi> vkSpblApiProvider) {
    this.vkSpblApiProvider = vkSpblApiProvider;
  }

  @Override
  public VkArchiveVideoRemoteDataSourceImpl get() {
    return newInstance(vkSpblApiProvider.get());
  }

  public static VkArchiveVideoRemoteDataSourceImpl_Factory create(
      Provider<VkSpblApi> vkSpblApiProvider) {
    return new VkArchiveVideoRemoteDataSourceImpl_Factory(vkSpblApiProvider);
  }

  // Static, so a caller that already holds a VkSpblApi can build the data source without a
  // Provider; it makes no checks on the argument before passing it to the constructor.
  public static VkArchiveVideoRemoteDataSourceImpl newInstance(VkSpblApi vkSpblApi) {
    return new VkArchiveVideoRemoteDataSourceImpl(vkSpblApi);
  }
}
