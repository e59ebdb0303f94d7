/*
 * A Dagger factory that obtains AppSettingsCache by calling providesAppSettingsCache on the
 * LocalCacheModule it was given. Both get() and the static helper go through that module call,
 * once per request.
 */
package jp.co.garriren.fenberex.data.local.cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalCacheModule_ProvidesAppSettingsCacheFactory implements Factory<AppSettingsCache> {
  private final LocalCacheModule module;

  public LocalCacheModule_ProvidesAppSettingsCacheFactory(LocalCacheModule module) {
    this.module = module;
  }

  @Override
  public AppSettingsCache get() {
    return providesAppSettingsCache(module);
  }

  public static LocalCacheModule_ProvidesAppSettingsCacheFactory create(LocalCacheModule module) {
    return new LocalCacheModule_ProvidesAppSettingsCacheFactory(module);
  }

  public static AppSettingsCache providesAppSettingsCache(LocalCacheModule instance) {
    // A null return from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesAppSettingsCache());
  }
}
