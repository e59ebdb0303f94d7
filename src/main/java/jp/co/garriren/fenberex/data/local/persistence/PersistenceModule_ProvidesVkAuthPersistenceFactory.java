/*
 * Produces VkAuthPersistence for Dagger. get() resolves a Context through the stored provider and
 * routes it into PersistenceModule.INSTANCE via the static helper, which refuses a null result.
 */
package jp.co.garriren.fenberex.data.local.persistence;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistenceModule_ProvidesVkAuthPersistenceFactory
    implements Factory<VkAuthPersistence> {
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesVkAuthPersistenceFactory(Provider<Context> contextProvider) {
    // The provider is kept as given and is only invoked later, inside get().
    this.contextProvider = contextProvider;
  }

  @Override
  public VkAuthPersistence get() {
    // Each invocation resolves the Context and calls the module anew; this class caches nothing.
    return providesVkAuthPersistence(contextProvider.get());
  }

  public static PersistenceModule_ProvidesVkAuthPersistenceFactory create(
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesVkAuthPersistenceFactory(contextProvider);
  }

  public static VkAuthPersistence providesVkAuthPersistence(Context context) {
    // checkNotNullFromProvides throws when the module hands back null.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.providesVkAuthPersistence(context));
  }
}
