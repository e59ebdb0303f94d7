/*
 * Supplies an AnyteamApi to Dagger. get takes an AnyteamApiConfig from the injected provider and
 * hands it to AnyteamApiModule.INSTANCE.providesApi. No instance is kept here, so each get call
 * asks the module again.
 */
package jp.co.garriren.fenberex.data.remote.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi;
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig;

public final class AnyteamApiModule_ProvidesApiFactory implements Factory<AnyteamApi> {
  private final Provider<AnyteamApiConfig> configProvider;

  public AnyteamApiModule_ProvidesApiFactory(Provider<AnyteamApiConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public AnyteamApi get() {
    return providesApi(configProvider.get());
  }

  public static AnyteamApiModule_ProvidesApiFactory create(
      Provider<AnyteamApiConfig> configProvider) {
    return new AnyteamApiModule_ProvidesApiFactory(configProvider);
  }

  public static AnyteamApi providesApi(AnyteamApiConfig config) {
    // Throws NullPointerException if the module returns null, so a null API never reaches the
    // classes it is injected into.
    return Preconditions.checkNotNullFromProvides(
        AnyteamApiModule.INSTANCE.providesApi(config));
  }
}
