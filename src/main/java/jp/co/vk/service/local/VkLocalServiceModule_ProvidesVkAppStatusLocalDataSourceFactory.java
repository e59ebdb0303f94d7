/*
 * Dagger factory that turns a VkAppStatusPersistence into a VkAppStatusLocalDataSource through the
 * module singleton; the persistence comes from an injected Provider, so each factory wraps its own
 * dependency and create() builds a fresh one.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.persistence.VkAppStatusPersistence;
import jp.co.vk.service.local.datasource.VkAppStatusLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory implements Factory<VkAppStatusLocalDataSource> {
  private final Provider<VkAppStatusPersistence> vkStatusPersistenceProvider;

  public VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory(
      Provider<VkAppStatusPersistence> vkStatusPersistenceProvider) {
    this.vkStatusPersistenceProvider = vkStatusPersistenceProvider;
  }

  @Override
  public VkAppStatusLocalDataSource get() {
    // The provider is queried per call, so whether the persistence object is fresh or shared
    // depends on how that binding is scoped.
    return providesVkAppStatusLocalDataSource(vkStatusPersistenceProvider.get());
  }

  public static VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory create(
      Provider<VkAppStatusPersistence> vkStatusPersistenceProvider) {
    return new VkLocalServiceModule_ProvidesVkAppStatusLocalDataSourceFactory(vkStatusPersistenceProvider);
  }

  // Static entry point for callers that already hold the persistence object.
  public static VkAppStatusLocalDataSource providesVkAppStatusLocalDataSource(
      VkAppStatusPersistence vkStatusPersistence) {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkAppStatusLocalDataSource(vkStatusPersistence));
  }
}
