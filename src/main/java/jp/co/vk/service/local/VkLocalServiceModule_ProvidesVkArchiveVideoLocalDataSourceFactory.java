/*
 * Dagger factory for VkArchiveVideoLocalDataSource that takes no inputs and calls the provider
 * method on VkLocalServiceModule.INSTANCE.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkArchiveVideoLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory implements Factory<VkArchiveVideoLocalDataSource> {
  @Override
  public VkArchiveVideoLocalDataSource get() {
    return providesVkArchiveVideoLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory create() {
    // Returns the single instance from InstanceHolder, which the JVM initializes only on first
    // use.
    return InstanceHolder.INSTANCE;
  }

  public static VkArchiveVideoLocalDataSource providesVkArchiveVideoLocalDataSource() {
    // The module's result is rejected with a NullPointerException if it is null.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkArchiveVideoLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkArchiveVideoLocalDataSourceFactory();
  }
}
