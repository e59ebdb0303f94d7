/*
 * Supplies an AuIdDatabase for dependency injection: get() reads a Context from the provider on
 * every call and hands it to the module's providesAuIdDatabase method. create wraps a module and
 * provider in a new factory, while the static providesAuIdDatabase lets callers skip the factory.
 */
package jp.co.garriren.fenberex.data.local.database.auid;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AuIdDatabaseModule_ProvidesAuIdDatabaseFactory implements Factory<AuIdDatabase> {
  private final AuIdDatabaseModule module;

  private final Provider<Context> contextProvider;

  public AuIdDatabaseModule_ProvidesAuIdDatabaseFactory(AuIdDatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuIdDatabase get() {
    return providesAuIdDatabase(module, contextProvider.get());
  }

  public static AuIdDatabaseModule_ProvidesAuIdDatabaseFactory create(AuIdDatabaseModule module,
      Provider<Context> contextProvider) {
    return new AuIdDatabaseModule_ProvidesAuIdDatabaseFactory(module, contextProvider);
  }

  public static AuIdDatabase providesAuIdDatabase(AuIdDatabaseModule instance, Context context) {
    // A null from the module throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providesAuIdDatabase(context));
  }
}
