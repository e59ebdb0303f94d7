/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create always returns one shared
 * instance, and get returns the boxed constant true on every call.
 */
package jp.co.vk.ui.video.archive;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  // The holder's field is built when create first reads it, so the shared instance is made once
  // and only when needed.
  private static final class InstanceHolder {
    static final ArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
