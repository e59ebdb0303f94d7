/*
 * Provides SenbatsuRepositoryImpl to Dagger, resolving its single SpblApi dependency from a stored
 * provider each time get() is called and passing it to the constructor.
 */
package jp.co.garriren.fenberex.repository.senbatsu;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi;

public final class SenbatsuRepositoryImpl_Factory implements Factory<SenbatsuRepositoryImpl> {
  private final Provider<SpblApi> apiProvider;

  public SenbatsuRepositoryImpl_Factory(Provider<SpblApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SenbatsuRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static SenbatsuRepositoryImpl_Factory create(Provider<SpblApi> apiProvider) {
    return new SenbatsuRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Builds the repository from an SpblApi the caller already has, with no provider involved.
   */
  public static SenbatsuRepositoryImpl newInstance(SpblApi api) {
    return new SenbatsuRepositoryImpl(api);
  }
}
