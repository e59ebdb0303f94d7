/*
 * Creates VkAppStatusPersistence on demand for Dagger. Calling get() pulls a Context and forwards
 * it to the static helper. The helper invokes PersistenceModule.INSTANCE and fails if the module
 * yields null.
 */
package jp.co.garriren.fenberex.data.local.persistence;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistenceModule_ProvidesVkAppStatusPersistenceFactory
    implements Factory<VkAppStatusPersistence> {
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesVkAppStatusPersistenceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VkAppStatusPersistence get() {
    // The provider is queried on every call, so repeated get() calls each invoke the module method
    // again.
    return providesVkAppStatusPersistence(contextProvider.get());
  }

  public static PersistenceModule_ProvidesVkAppStatusPersistenceFactory create(
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesVkAppStatusPersistenceFactory(contextProvider);
  }

  public static VkAppStatusPersistence providesVkAppStatusPersistence(Context context) {
    // The static form lets callers that already hold a Context skip the provider, and it still
    // rejects a null result.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.providesVkAppStatusPersistence(context));
  }
}
