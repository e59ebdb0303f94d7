/*
 * Produces the VkDatabase for Dagger from an Android Context. get() asks contextProvider for the
 * context and passes it to providesVkDatabase. That method calls VkDataBaseModule.INSTANCE and
 * rejects a null database via checkNotNullFromProvides.
 */
package jp.co.vk.service.local.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkDataBaseModule_ProvidesVkDatabaseFactory implements Factory<VkDatabase> {
  private final Provider<Context> contextProvider;

  public VkDataBaseModule_ProvidesVkDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VkDatabase get() {
    // A new call into the module happens on each get(); any reuse of one database depends on
    // scoping outside this factory.
    return providesVkDatabase(contextProvider.get());
  }

  public static VkDataBaseModule_ProvidesVkDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new VkDataBaseModule_ProvidesVkDatabaseFactory(contextProvider);
  }

  public static VkDatabase providesVkDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(VkDataBaseModule.INSTANCE.providesVkDatabase(context));
  }
}
