/*
 * Builds a VkSchoolLocalDataSource from a VkDatabase for Dagger. get() pulls the database from
 * dbProvider on each call and passes it to the static provides method. That method delegates to
 * VkLocalServiceModule.INSTANCE and rejects a null result through checkNotNullFromProvides.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.local.database.VkDatabase;
import jp.co.vk.service.local.datasource.VkSchoolLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory implements Factory<VkSchoolLocalDataSource> {
  private final Provider<VkDatabase> dbProvider;

  public VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory(
      Provider<VkDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VkSchoolLocalDataSource get() {
    // Whether each call sees the same database instance depends on how dbProvider is scoped, not
    // on this factory.
    return providesVkSchoolLocalDataSource(dbProvider.get());
  }

  public static VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory create(
      Provider<VkDatabase> dbProvider) {
    return new VkLocalServiceModule_ProvidesVkSchoolLocalDataSourceFactory(dbProvider);
  }

  public static VkSchoolLocalDataSource providesVkSchoolLocalDataSource(VkDatabase db) {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkSchoolLocalDataSource(db));
  }
}
