/*
 * Builds a UserRemoteDataSourceImpl from an AnyteamApiConfig and an AnyteamApi. Both come from
 * providers that are stored at construction and read on every get(), so each call builds a new
 * data source with the values current at that moment.
 */
package com.fenberex.feature.anyteam.service.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi;
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig;

public final class UserRemoteDataSourceImpl_Factory implements Factory<UserRemoteDataSourceImpl> {
  private final Provider<AnyteamApiConfig> configProvider;

  private final Provider<AnyteamApi> apiProvider;

  public UserRemoteDataSourceImpl_Factory(Provider<AnyteamApiConfig> configProvider,
      Provider<AnyteamApi> apiProvider) {
    this.configProvider = configProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserRemoteDataSourceImpl get() {
    // Config is resolved before the API; each call yields a distinct instance.
    return newInstance(configProvider.get(), apiProvider.get());
  }

  public static UserRemoteDataSourceImpl_Factory create(Provider<AnyteamApiConfig> configProvider,
      Provider<AnyteamApi> apiProvider) {
    // No shared instance exists because the providers are per factory.
    return new UserRemoteDataSourceImpl_Factory(configProvider, apiProvider);
  }

  public static UserRemoteDataSourceImpl newInstance(AnyteamApiConfig config, AnyteamApi api) {
    // Entry point for callers that already hold a config and API and want to skip the providers.
    return new UserRemoteDataSourceImpl(config, api);
  }
}
