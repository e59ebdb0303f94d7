/*
 * Dagger factory for VkKokuspoGameLocalDataSource; get() and the static method both end in the
 * module singleton's provider method with a non-null check.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkKokuspoGameLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory implements Factory<VkKokuspoGameLocalDataSource> {
  @Override
  public VkKokuspoGameLocalDataSource get() {
    return providesVkKokuspoGameLocalDataSource();
  }

  // Returns a shared factory from a holder class loaded on first call, since the factory has no
  // fields.
  public static VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkKokuspoGameLocalDataSource providesVkKokuspoGameLocalDataSource() {
    // A null result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkKokuspoGameLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkKokuspoGameLocalDataSourceFactory();
  }
}
