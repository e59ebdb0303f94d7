/*
 * Builds an AnyteamUserInfoPersistence for Dagger. get() resolves a Context from the stored
 * provider and passes it to the static helper. The helper calls PersistenceModule.INSTANCE and
 * turns a null result into an exception.
 */
package jp.co.garriren.fenberex.data.local.persistence;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory
    implements Factory<AnyteamUserInfoPersistence> {
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnyteamUserInfoPersistence get() {
    // The Context is fetched on every call, so each get() runs the module method again instead of
    // reusing an earlier instance.
    return providesAnyteamUserInfoPersistence(contextProvider.get());
  }

  public static PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory create(
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesAnyteamUserInfoPersistenceFactory(contextProvider);
  }

  public static AnyteamUserInfoPersistence providesAnyteamUserInfoPersistence(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null persistence object.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.providesAnyteamUserInfoPersistence(context));
  }
}
