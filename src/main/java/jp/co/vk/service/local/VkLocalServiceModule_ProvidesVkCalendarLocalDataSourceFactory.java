/*
 * Dagger factory providing VkCalendarLocalDataSource from VkLocalServiceModule.INSTANCE; it is
 * stateless, so create() always returns the same holder instance.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkCalendarLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory implements Factory<VkCalendarLocalDataSource> {
  @Override
  public VkCalendarLocalDataSource get() {
    // No caching here: each call goes through the module method and its null check.
    return providesVkCalendarLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkCalendarLocalDataSource providesVkCalendarLocalDataSource() {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkCalendarLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkCalendarLocalDataSourceFactory();
  }
}
