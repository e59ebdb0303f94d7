/*
 * Wraps a VkStatusPersistence into a VkStatusLocalDataSource for Dagger. get() asks
 * vkStatusPersistenceProvider for the persistence object and hands it to the static provides
 * method. That method forwards to VkLocalServiceModule.INSTANCE and throws through
 * checkNotNullFromProvides if the module yields null.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence;
import jp.co.vk.service.local.datasource.VkStatusLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory implements Factory<VkStatusLocalDataSource> {
  private final Provider<VkStatusPersistence> vkStatusPersistenceProvider;

  public VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory(
      Provider<VkStatusPersistence> vkStatusPersistenceProvider) {
    this.vkStatusPersistenceProvider = vkStatusPersistenceProvider;
  }

  @Override
  public VkStatusLocalDataSource get() {
    // The provider is queried on every get(), so a fresh or shared persistence object depends on
    // the provider's scope; the static method can also be called directly with an instance.
    return providesVkStatusLocalDataSource(vkStatusPersistenceProvider.get());
  }

  public static VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory create(
      Provider<VkStatusPersistence> vkStatusPersistenceProvider) {
    return new VkLocalServiceModule_ProvidesVkStatusLocalDataSourceFactory(vkStatusPersistenceProvider);
  }

  public static VkStatusLocalDataSource providesVkStatusLocalDataSource(
      VkStatusPersistence vkStatusPersistence) {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkStatusLocalDataSource(vkStatusPersistence));
  }
}
