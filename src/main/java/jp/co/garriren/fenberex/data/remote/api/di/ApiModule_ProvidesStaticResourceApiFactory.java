/*
 * Supplies SpblStaticResourceApi, built from a StaticResourceApiConfig rather than the ApiConfig
 * the other ApiModule factories here use. get reads the config from its provider and delegates to
 * ApiModule.INSTANCE.providesStaticResourceApi; no result is stored.
 */
package jp.co.garriren.fenberex.data.remote.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;
import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig;

public final class ApiModule_ProvidesStaticResourceApiFactory implements Factory<SpblStaticResourceApi> {
  /**
   * Queried on each get, so every call uses whatever config the provider yields at that moment.
   */
  private final Provider<StaticResourceApiConfig> configProvider;

  public ApiModule_ProvidesStaticResourceApiFactory(
      Provider<StaticResourceApiConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public SpblStaticResourceApi get() {
    return providesStaticResourceApi(configProvider.get());
  }

  public static ApiModule_ProvidesStaticResourceApiFactory create(
      Provider<StaticResourceApiConfig> configProvider) {
    return new ApiModule_ProvidesStaticResourceApiFactory(configProvider);
  }

  public static SpblStaticResourceApi providesStaticResourceApi(StaticResourceApiConfig config) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesStaticResourceApi(config));
  }
}
