/*
 * Dagger factory supplying VkNationalGameLocalDataSource from VkLocalServiceModule.INSTANCE; one
 * shared factory is kept since it has no dependencies.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkNationalGameLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory implements Factory<VkNationalGameLocalDataSource> {
  @Override
  public VkNationalGameLocalDataSource get() {
    return providesVkNationalGameLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory create() {
    // The holder class defers building the factory until create() is first called.
    return InstanceHolder.INSTANCE;
  }

  public static VkNationalGameLocalDataSource providesVkNationalGameLocalDataSource() {
    // Each call reaches the module method; a null return becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkNationalGameLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkNationalGameLocalDataSourceFactory();
  }
}
