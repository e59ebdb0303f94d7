/*
 * Supplies a CompetitionCurrentLiveApi. get fetches an ApiConfig from its provider and hands it to
 * ApiModule.INSTANCE.providesCompetitionCurrentLiveApi. The provider is stored once but queried on
 * every get, so the config is read anew for each call and nothing is cached.
 */
package jp.co.garriren.fenberex.data.remote.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.CompetitionCurrentLiveApi;
import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig;

public final class ApiModule_ProvidesCompetitionCurrentLiveApiFactory implements Factory<CompetitionCurrentLiveApi> {
  private final Provider<ApiConfig> configProvider;

  public ApiModule_ProvidesCompetitionCurrentLiveApiFactory(Provider<ApiConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public CompetitionCurrentLiveApi get() {
    return providesCompetitionCurrentLiveApi(configProvider.get());
  }

  public static ApiModule_ProvidesCompetitionCurrentLiveApiFactory create(
      Provider<ApiConfig> configProvider) {
    return new ApiModule_ProvidesCompetitionCurrentLiveApiFactory(configProvider);
  }

  /**
   * Static, so callers that already hold a config can skip the provider. It fails with
   * NullPointerException if the module returns null.
   */
  public static CompetitionCurrentLiveApi providesCompetitionCurrentLiveApi(ApiConfig config) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesCompetitionCurrentLiveApi(config));
  }
}
