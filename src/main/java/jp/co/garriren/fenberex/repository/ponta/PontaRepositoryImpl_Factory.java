/*
 * Hands PontaRepositoryImpl instances to Dagger by taking an SpblApi from the stored provider on
 * each get() and constructing the repository with it.
 */
package jp.co.garriren.fenberex.repository.ponta;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi;

public final class PontaRepositoryImpl_Factory implements Factory<PontaRepositoryImpl> {
  private final Provider<SpblApi> apiProvider;

  public PontaRepositoryImpl_Factory(Provider<SpblApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PontaRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Static equivalent of calling the constructor; the provider is stored, not resolved, so no
   * SpblApi is requested until get().
   */
  public static PontaRepositoryImpl_Factory create(Provider<SpblApi> apiProvider) {
    return new PontaRepositoryImpl_Factory(apiProvider);
  }

  public static PontaRepositoryImpl newInstance(SpblApi api) {
    return new PontaRepositoryImpl(api);
  }
}
