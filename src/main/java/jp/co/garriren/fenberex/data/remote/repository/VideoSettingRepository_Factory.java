/*
 * Supplies VideoSettingRepository to Dagger. get fetches a VideoSettingApi from the stored
 * provider and passes it to newInstance, which calls the repository constructor. Each get produces
 * a new repository; create only wraps the provider.
 */
package jp.co.garriren.fenberex.data.remote.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.VideoSettingApi;

public final class VideoSettingRepository_Factory implements Factory<VideoSettingRepository> {
  private final Provider<VideoSettingApi> videoSettingApiProvider;

  public VideoSettingRepository_Factory(Provider<VideoSettingApi> videoSettingApiProvider) {
    this.videoSettingApiProvider = videoSettingApiProvider;
  }

  @Override
  public VideoSettingRepository get() {
    return newInstance(videoSettingApiProvider.get());
  }

  public static VideoSettingRepository_Factory create(
      Provider<VideoSettingApi> videoSettingApiProvider) {
    return new VideoSettingRepository_Factory(videoSettingApiProvider);
  }

  /**
   * Unlike the ApiModule factories, this does no null check and just invokes the constructor.
   */
  public static VideoSettingRepository newInstance(VideoSettingApi videoSettingApi) {
    return new VideoSettingRepository(videoSettingApi);
  }
}
