/*
 * Supplies PontaPopupPersistence through Dagger's Factory contract. The held Context provider
 * feeds the static helper, which delegates to PersistenceModule.INSTANCE and checks the result for
 * null.
 */
package jp.co.garriren.fenberex.data.local.persistence;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistenceModule_ProvidesPontaPopupPersistenceFactory
    implements Factory<PontaPopupPersistence> {
  /**
   * Nothing is resolved here until get(), so the Context is looked up only when a
   * PontaPopupPersistence is requested.
   */
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesPontaPopupPersistenceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PontaPopupPersistence get() {
    return providesPontaPopupPersistence(contextProvider.get());
  }

  public static PersistenceModule_ProvidesPontaPopupPersistenceFactory create(
      Provider<Context> contextProvider) {
    // Gives the same result as calling the constructor directly with this provider.
    return new PersistenceModule_ProvidesPontaPopupPersistenceFactory(contextProvider);
  }

  public static PontaPopupPersistence providesPontaPopupPersistence(Context context) {
    // A null from the module method is rejected with an exception instead of being returned.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.providesPontaPopupPersistence(context));
  }
}
