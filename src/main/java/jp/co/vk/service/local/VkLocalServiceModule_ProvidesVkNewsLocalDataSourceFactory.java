/*
 * Dagger factory that supplies VkNewsLocalDataSource by calling the module singleton; having no
 * inputs, it is shared through a lazily initialized holder.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkNewsLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory implements Factory<VkNewsLocalDataSource> {
  @Override
  public VkNewsLocalDataSource get() {
    // Calls the module method each time; this class does no caching.
    return providesVkNewsLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkNewsLocalDataSource providesVkNewsLocalDataSource() {
    // checkNotNullFromProvides rejects a null result.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkNewsLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkNewsLocalDataSourceFactory();
  }
}
