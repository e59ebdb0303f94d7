/*
 * Supplies VkSchoolEventLocalDataSource instances to Dagger by delegating to the shared
 * VkLocalServiceModule.INSTANCE. The factory needs no inputs, so create() hands out one instance
 * held in InstanceHolder. Both get() and the static provides method pass through
 * checkNotNullFromProvides, which throws if the module returns null.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkSchoolEventLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory implements Factory<VkSchoolEventLocalDataSource> {
  @Override
  public VkSchoolEventLocalDataSource get() {
    return providesVkSchoolEventLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkSchoolEventLocalDataSource providesVkSchoolEventLocalDataSource() {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkSchoolEventLocalDataSource());
  }

  // Holder class idiom: INSTANCE is built when create() first touches this class, and the JVM's
  // class initialization makes that happen once.
  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkSchoolEventLocalDataSourceFactory();
  }
}
