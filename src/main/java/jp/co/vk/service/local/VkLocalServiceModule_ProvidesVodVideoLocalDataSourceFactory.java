/*
 * Supplies VodVideoLocalDataSource instances to Dagger from VkLocalServiceModule.INSTANCE. With no
 * inputs, create() always returns the one factory kept in InstanceHolder. A null result from the
 * module makes checkNotNullFromProvides throw.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VodVideoLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory implements Factory<VodVideoLocalDataSource> {
  @Override
  public VodVideoLocalDataSource get() {
    return providesVodVideoLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VodVideoLocalDataSource providesVodVideoLocalDataSource() {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVodVideoLocalDataSource());
  }

  // Built lazily by the JVM the first time create() reads it, and only once.
  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVodVideoLocalDataSourceFactory();
  }
}
