/*
 * Creates LiveRepositoryImpl objects on demand for Dagger by resolving the held SpblApi provider
 * and passing the result to the repository constructor through newInstance.
 */
package jp.co.garriren.fenberex.repository.live;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi;

public final class LiveRepositoryImpl_Factory implements Factory<LiveRepositoryImpl> {
  private final Provider<SpblApi> apiProvider;

  public LiveRepositoryImpl_Factory(Provider<SpblApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LiveRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static LiveRepositoryImpl_Factory create(Provider<SpblApi> apiProvider) {
    return new LiveRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Lets callers that already hold an SpblApi build the repository without any provider.
   */
  public static LiveRepositoryImpl newInstance(SpblApi api) {
    return new LiveRepositoryImpl(api);
  }
}
