/*
 * Builds VkBookmarkRemoteDataSourceImpl for Dagger from two dependencies, a VkSpblApi and a
 * NonArchiveGameIdListLocalDataSource, so this remote data source receives a local data source
 * along with the API. get() reads both providers in turn and passes the values to newInstance,
 * which calls the constructor.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource;
import jp.co.vk.service.remote.api.VkSpblApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VkBookmarkRemoteDataSourceImpl_Factory implements Factory<VkBookmarkRemoteDataSourceImpl> {
  private final Provider<VkSpblApi> vkSpblApiProvider;

  private final Provider<NonArchiveGameIdListLocalDataSource> nonArchiveLdsProvider;

  public VkBookmarkRemoteDataSourceImpl_Factory(Provider<VkSpblApi> vkSpblApiProvider,
      Provider<NonArchiveGameIdListLocalDataSource> nonArchiveLdsProvider) {
    this.vkSpblApiProvider = vkSpblApiProvider;
    this.nonArchiveLdsProvider = nonArchiveLdsProvider;
  }

  @Override
  public VkBookmarkRemoteDataSourceImpl get() {
    // The API provider is read before the local data source provider, which matches the
    // constructor's parameter order; each get() builds a new instance.
    return newInstance(vkSpblApiProvider.get(), nonArchiveLdsProvider.get());
  }

  public static VkBookmarkRemoteDataSourceImpl_Factory create(
      Provider<VkSpblApi> vkSpblApiProvider,
      Provider<NonArchiveGameIdListLocalDataSource> nonArchiveLdsProvider) {
    return new VkBookmarkRemoteDataSourceImpl_Factory(vkSpblApiProvider, nonArchiveLdsProvider);
  }

  public static VkBookmarkRemoteDataSourceImpl newInstance(VkSpblApi vkSpblApi,
      NonArchiveGameIdListLocalDataSource nonArchiveLds) {
    return new VkBookmarkRemoteDataSourceImpl(vkSpblApi, nonArchiveLds);
  }
}
