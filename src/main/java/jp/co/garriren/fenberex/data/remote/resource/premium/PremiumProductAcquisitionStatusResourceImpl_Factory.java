/*
 * Supplies PremiumProductAcquisitionStatusResourceImpl objects to Dagger. Unlike the other
 * resource factories here, it depends on SpblApi rather than SpblStaticResourceApi. Each get()
 * takes an api from the stored provider and builds a new resource, and the static create and
 * newInstance methods build the factory or the resource directly.
 */
package jp.co.garriren.fenberex.data.remote.resource.premium;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi;

public final class PremiumProductAcquisitionStatusResourceImpl_Factory implements Factory<PremiumProductAcquisitionStatusResourceImpl> {
  private final Provider<SpblApi> apiProvider;

  public PremiumProductAcquisitionStatusResourceImpl_Factory(Provider<SpblApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PremiumProductAcquisitionStatusResourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static PremiumProductAcquisitionStatusResourceImpl_Factory create(
      Provider<SpblApi> apiProvider) {
    return new PremiumProductAcquisitionStatusResourceImpl_Factory(apiProvider);
  }

  public static PremiumProductAcquisitionStatusResourceImpl newInstance(SpblApi api) {
    return new PremiumProductAcquisitionStatusResourceImpl(api);
  }
}
