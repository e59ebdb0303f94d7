/*
 * Dagger factory that builds VkBookmarkLocalDataSource from a CoroutineScope and a VkDatabase,
 * both obtained from injected providers, by passing them to the module singleton's provider
 * method.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.local.database.VkDatabase;
import jp.co.vk.service.local.datasource.VkBookmarkLocalDataSource;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory implements Factory<VkBookmarkLocalDataSource> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<VkDatabase> dbProvider;

  public VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory(
      Provider<CoroutineScope> scopeProvider, Provider<VkDatabase> dbProvider) {
    this.scopeProvider = scopeProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public VkBookmarkLocalDataSource get() {
    // The scope provider is read before the database provider; both are resolved again on every
    // call, so any reuse comes from their own scoping.
    return providesVkBookmarkLocalDataSource(scopeProvider.get(), dbProvider.get());
  }

  public static VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory create(
      Provider<CoroutineScope> scopeProvider, Provider<VkDatabase> dbProvider) {
    return new VkLocalServiceModule_ProvidesVkBookmarkLocalDataSourceFactory(scopeProvider, dbProvider);
  }

  public static VkBookmarkLocalDataSource providesVkBookmarkLocalDataSource(CoroutineScope scope,
      VkDatabase db) {
    // Only the result is null-checked; the scope and database arguments go to the module as
    // passed.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkBookmarkLocalDataSource(scope, db));
  }
}
