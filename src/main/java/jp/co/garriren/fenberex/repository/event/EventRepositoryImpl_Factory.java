/*
 * Supplies EventRepositoryImpl objects to Dagger: get() asks the stored SpblApi provider for an
 * instance and hands it to newInstance, which calls the constructor.
 */
package jp.co.garriren.fenberex.repository.event;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi;

public final class EventRepositoryImpl_Factory implements Factory<EventRepositoryImpl> {
  private final Provider<SpblApi> apiProvider;

  public EventRepositoryImpl_Factory(Provider<SpblApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EventRepositoryImpl get() {
    // Nothing is cached, so each call builds a new repository, and a null provider stored earlier
    // throws NullPointerException only here.
    return newInstance(apiProvider.get());
  }

  public static EventRepositoryImpl_Factory create(Provider<SpblApi> apiProvider) {
    return new EventRepositoryImpl_Factory(apiProvider);
  }

  public static EventRepositoryImpl newInstance(SpblApi api) {
    return new EventRepositoryImpl(api);
  }
}
