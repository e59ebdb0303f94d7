/*
 * Dagger factory supplying VideoStreamUrlLocalDataSource from VkLocalServiceModule.INSTANCE, with
 * one shared stateless factory held in a lazily loaded holder class.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VideoStreamUrlLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory implements Factory<VideoStreamUrlLocalDataSource> {
  @Override
  public VideoStreamUrlLocalDataSource get() {
    // Each call invokes the module method again; this factory caches nothing.
    return providesVideoStreamUrlLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoStreamUrlLocalDataSource providesVideoStreamUrlLocalDataSource() {
    // checkNotNullFromProvides turns a null result into a NullPointerException instead of passing
    // it on.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVideoStreamUrlLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVideoStreamUrlLocalDataSourceFactory();
  }
}
