/*
 * Supplies AnyTeamLinksResourceImpl objects to Dagger. The factory stores a provider of
 * SpblStaticResourceApi, and every get() asks that provider for an api and wraps it in a new
 * resource. The static create and newInstance methods build the factory or the resource without an
 * instance.
 */
package jp.co.garriren.fenberex.data.remote.resource.anyteam;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;

public final class AnyTeamLinksResourceImpl_Factory implements Factory<AnyTeamLinksResourceImpl> {
  private final Provider<SpblStaticResourceApi> apiProvider;

  public AnyTeamLinksResourceImpl_Factory(Provider<SpblStaticResourceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AnyTeamLinksResourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static AnyTeamLinksResourceImpl_Factory create(
      Provider<SpblStaticResourceApi> apiProvider) {
    return new AnyTeamLinksResourceImpl_Factory(apiProvider);
  }

  public static AnyTeamLinksResourceImpl newInstance(SpblStaticResourceApi api) {
    return new AnyTeamLinksResourceImpl(api);
  }
}
