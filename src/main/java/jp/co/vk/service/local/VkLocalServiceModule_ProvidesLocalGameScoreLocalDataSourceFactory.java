/*
 * Dagger factory for LocalGameScoreLocalDataSource; each get() call runs the module's provider
 * method on VkLocalServiceModule.INSTANCE with no caching in this class, so any scoping is decided
 * by the component that uses it.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.LocalGameScoreLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory implements Factory<LocalGameScoreLocalDataSource> {
  @Override
  public LocalGameScoreLocalDataSource get() {
    return providesLocalGameScoreLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalGameScoreLocalDataSource providesLocalGameScoreLocalDataSource() {
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesLocalGameScoreLocalDataSource());
  }

  // Lazy-holder idiom: INSTANCE is built when create() first touches this class.
  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesLocalGameScoreLocalDataSourceFactory();
  }
}
