/*
 * Builds VkSchoolRemoteDataSourceImpl for Dagger from a VkSpblApi, which is held as a Provider and
 * read on each get() before newInstance calls the constructor.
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
public final class VkSchoolRemoteDataSourceImpl_Factory implements Factory<VkSchoolRemoteDataSourceImpl> {
  private final Provider<VkSpblApi> vkSpblApiProvider;

  public VkSchoolRemoteDataSourceImpl_Factory(Provider<VkSpblApi> vkSpblApiProvider) {
    this.vkSpblApiProvider = vkSpblApiProvider;
  }

  @Override
  public VkSchoolRemoteDataSourceImpl get() {
    // Every call constructs a new VkSchoolRemoteDataSourceImpl; whether the VkSpblApi value is
    // reused across calls depends on how that binding is scoped.
    return newInstance(vkSpblApiProvider.get());
  }

  public static VkSchoolRemoteDataSourceImpl_Factory create(
      Provider<VkSpblApi> vkSpblApiProvider) {
    return new VkSchoolRemoteDataSourceImpl_Factory(vkSpblApiProvider);
  }

  public static VkSchoolRemoteDataSourceImpl newInstance(VkSpblApi vkSpblApi) {
    return new VkSchoolRemoteDataSourceImpl(vkSpblApi);
  }
}
