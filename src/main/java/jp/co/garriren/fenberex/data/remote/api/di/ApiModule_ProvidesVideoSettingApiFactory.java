/*
 * Produces VideoSettingApi for Dagger. get takes an ApiConfig from the stored provider, passes it
 * to ApiModule.INSTANCE.providesVideoSettingApi, and null-checks the result. Each get call repeats
 * these steps, since the factory holds no instance.
 */
package jp.co.garriren.fenberex.data.remote.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.VideoSettingApi;
import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig;

public final class ApiModule_ProvidesVideoSettingApiFactory implements Factory<VideoSettingApi> {
  private final Provider<ApiConfig> configProvider;

  public ApiModule_ProvidesVideoSettingApiFactory(Provider<ApiConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public VideoSettingApi get() {
    return providesVideoSettingApi(configProvider.get());
  }

  public static ApiModule_ProvidesVideoSettingApiFactory create(
      Provider<ApiConfig> configProvider) {
    return new ApiModule_ProvidesVideoSettingApiFactory(configProvider);
  }

  public static VideoSettingApi providesVideoSettingApi(ApiConfig config) {
    // A null return from the module turns into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesVideoSettingApi(config));
  }
}
