/*
 * Supplies PontaPopupResourceImpl objects to Dagger. The factory keeps a provider of
 * SpblStaticResourceApi, and each get() takes an api from it and constructs a fresh resource. The
 * static create and newInstance methods build the factory or the resource directly.
 */
package jp.co.garriren.fenberex.data.remote.resource.ponta;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;

public final class PontaPopupResourceImpl_Factory implements Factory<PontaPopupResourceImpl> {
  private final Provider<SpblStaticResourceApi> apiProvider;

  public PontaPopupResourceImpl_Factory(Provider<SpblStaticResourceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PontaPopupResourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static PontaPopupResourceImpl_Factory create(
      Provider<SpblStaticResourceApi> apiProvider) {
    return new PontaPopupResourceImpl_Factory(apiProvider);
  }

  public static PontaPopupResourceImpl newInstance(SpblStaticResourceApi api) {
    return new PontaPopupResourceImpl(api);
  }
}
