/*
 * Supplies VkSessionLocalDataSource instances to Dagger through VkLocalServiceModule.INSTANCE.
 * Because nothing is injected, create() returns one holder-kept factory. Every value, whether from
 * get() or the static method, is checked non-null by checkNotNullFromProvides.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkSessionLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory implements Factory<VkSessionLocalDataSource> {
  @Override
  public VkSessionLocalDataSource get() {
    return providesVkSessionLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkSessionLocalDataSource providesVkSessionLocalDataSource() {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkSessionLocalDataSource());
  }

  // The nested holder lets the JVM build INSTANCE once, on first use of create().
  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkSessionLocalDataSourceFactory();
  }
}
