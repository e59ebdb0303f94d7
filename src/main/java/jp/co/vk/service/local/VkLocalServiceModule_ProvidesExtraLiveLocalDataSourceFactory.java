/*
 * Dagger factory that supplies an ExtraLiveLocalDataSource by calling the provider method on the
 * VkLocalServiceModule.INSTANCE singleton; it has no dependencies or state, so one shared factory
 * serves every request.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.ExtraLiveLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory implements Factory<ExtraLiveLocalDataSource> {
  @Override
  public ExtraLiveLocalDataSource get() {
    return providesExtraLiveLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory create() {
    // The JVM initializes the holder class once, on first use, so all callers get the same factory
    // without locking.
    return InstanceHolder.INSTANCE;
  }

  public static ExtraLiveLocalDataSource providesExtraLiveLocalDataSource() {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesExtraLiveLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesExtraLiveLocalDataSourceFactory();
  }
}
