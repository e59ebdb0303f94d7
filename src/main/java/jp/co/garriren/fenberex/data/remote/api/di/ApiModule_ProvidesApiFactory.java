/*
 * Builds a SpblApi for Dagger from an ApiConfig. get reads the config from its provider and passes
 * it to the static providesApi, which calls ApiModule.INSTANCE. create and the constructor only
 * store the provider.
 */
package jp.co.garriren.fenberex.data.remote.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig;
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi;

public final class ApiModule_ProvidesApiFactory implements Factory<SpblApi> {
  private final Provider<ApiConfig> configProvider;

  public ApiModule_ProvidesApiFactory(Provider<ApiConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public SpblApi get() {
    return providesApi(configProvider.get());
  }

  public static ApiModule_ProvidesApiFactory create(Provider<ApiConfig> configProvider) {
    return new ApiModule_ProvidesApiFactory(configProvider);
  }

  public static SpblApi providesApi(ApiConfig config) {
    // If the module returns null, a NullPointerException is raised here instead of null being
    // injected.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesApi(config));
  }
}
