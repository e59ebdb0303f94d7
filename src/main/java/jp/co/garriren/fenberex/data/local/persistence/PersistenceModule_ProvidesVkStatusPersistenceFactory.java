/*
 * Provides VkStatusPersistence to Dagger. A Context comes from the held provider on each get() and
 * is passed to PersistenceModule.INSTANCE through the static helper, with null results rejected.
 */
package jp.co.garriren.fenberex.data.local.persistence;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistenceModule_ProvidesVkStatusPersistenceFactory
    implements Factory<VkStatusPersistence> {
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesVkStatusPersistenceFactory(
      Provider<Context> contextProvider) {
    // The provider is stored unresolved; the Context is only obtained when get() runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public VkStatusPersistence get() {
    return providesVkStatusPersistence(contextProvider.get());
  }

  public static PersistenceModule_ProvidesVkStatusPersistenceFactory create(
      Provider<Context> contextProvider) {
    // This is equivalent to using the public constructor.
    return new PersistenceModule_ProvidesVkStatusPersistenceFactory(contextProvider);
  }

  public static VkStatusPersistence providesVkStatusPersistence(Context context) {
    // If the module returns null, an exception is thrown here instead of the null value being
    // passed on.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.providesVkStatusPersistence(context));
  }
}
