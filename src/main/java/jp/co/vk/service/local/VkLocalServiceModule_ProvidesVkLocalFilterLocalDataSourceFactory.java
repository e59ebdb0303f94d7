/*
 * Dagger factory that binds VkLocalTournamentLocalDataSource, obtained from the module method
 * providesVkLocalFilterLocalDataSource, to a VkDatabase supplied by an injected provider.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.local.database.VkDatabase;
import jp.co.vk.service.local.datasource.VkLocalTournamentLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory implements Factory<VkLocalTournamentLocalDataSource> {
  // Read on each get(); whether the same database comes back depends on that provider's scope.
  private final Provider<VkDatabase> dbProvider;

  public VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory(
      Provider<VkDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VkLocalTournamentLocalDataSource get() {
    return providesVkLocalFilterLocalDataSource(dbProvider.get());
  }

  public static VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory create(
      Provider<VkDatabase> dbProvider) {
    // Returns a new factory per call, because each one wraps the given provider.
    return new VkLocalServiceModule_ProvidesVkLocalFilterLocalDataSourceFactory(dbProvider);
  }

  public static VkLocalTournamentLocalDataSource providesVkLocalFilterLocalDataSource(
      VkDatabase db) {
    // The returned data source must not be null, or a NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkLocalFilterLocalDataSource(db));
  }
}
