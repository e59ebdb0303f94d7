/*
 * Dagger factory that builds VkPrefectureLocalDataSource from a VkDatabase obtained through an
 * injected provider and passed to the module singleton.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.local.database.VkDatabase;
import jp.co.vk.service.local.datasource.VkPrefectureLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory implements Factory<VkPrefectureLocalDataSource> {
  // Kept as a provider so the database is looked up on each get() rather than when the factory is
  // created.
  private final Provider<VkDatabase> dbProvider;

  public VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory(
      Provider<VkDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VkPrefectureLocalDataSource get() {
    return providesVkPrefectureLocalDataSource(dbProvider.get());
  }

  public static VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory create(
      Provider<VkDatabase> dbProvider) {
    // Not shared, since each factory holds its own provider.
    return new VkLocalServiceModule_ProvidesVkPrefectureLocalDataSourceFactory(dbProvider);
  }

  public static VkPrefectureLocalDataSource providesVkPrefectureLocalDataSource(VkDatabase db) {
    // A null data source from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkPrefectureLocalDataSource(db));
  }
}
