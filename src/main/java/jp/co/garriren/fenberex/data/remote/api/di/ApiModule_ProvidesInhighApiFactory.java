/*
 * Produces InhighApi instances for Dagger. On every get call, it passes the ApiConfig from the
 * injected provider to ApiModule.INSTANCE.providesInhighApi. create is the static entry point that
 * wraps a provider in this factory.
 */
package jp.co.garriren.fenberex.data.remote.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.InhighApi;
import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig;

public final class ApiModule_ProvidesInhighApiFactory implements Factory<InhighApi> {
  private final Provider<ApiConfig> configProvider;

  public ApiModule_ProvidesInhighApiFactory(Provider<ApiConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public InhighApi get() {
    return providesInhighApi(configProvider.get());
  }

  public static ApiModule_ProvidesInhighApiFactory create(Provider<ApiConfig> configProvider) {
    return new ApiModule_ProvidesInhighApiFactory(configProvider);
  }

  public static InhighApi providesInhighApi(ApiConfig config) {
    // Rejects a null result from the module with NullPointerException, so dependents never receive
    // null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesInhighApi(config));
  }
}
