/*
 * Dagger factory for VkPrefectureEventLocalDataSource with no dependencies, reading it from
 * VkLocalServiceModule.INSTANCE.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkPrefectureEventLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory implements Factory<VkPrefectureEventLocalDataSource> {
  @Override
  public VkPrefectureEventLocalDataSource get() {
    // This method and the static one go through a single null-checked path, so the behaviour is
    // the same however the binding is reached.
    return providesVkPrefectureEventLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkPrefectureEventLocalDataSource providesVkPrefectureEventLocalDataSource() {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkPrefectureEventLocalDataSource());
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this instance once, when create() first loads the holder.
     */
    static final VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkPrefectureEventLocalDataSourceFactory();
  }
}
