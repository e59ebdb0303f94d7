/*
 * Supplies AppSettingResourceImpl objects to Dagger. The factory keeps a provider of
 * SpblStaticResourceApi, and each get() pulls an api from it and builds a new resource. The static
 * create and newInstance methods build the factory or the resource directly.
 */
package jp.co.garriren.fenberex.data.remote.resource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;

public final class AppSettingResourceImpl_Factory implements Factory<AppSettingResourceImpl> {
  private final Provider<SpblStaticResourceApi> apiProvider;

  public AppSettingResourceImpl_Factory(Provider<SpblStaticResourceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AppSettingResourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static AppSettingResourceImpl_Factory create(
      Provider<SpblStaticResourceApi> apiProvider) {
    return new AppSettingResourceImpl_Factory(apiProvider);
  }

  public static AppSettingResourceImpl newInstance(SpblStaticResourceApi api) {
    return new AppSettingResourceImpl(api);
  }
}
