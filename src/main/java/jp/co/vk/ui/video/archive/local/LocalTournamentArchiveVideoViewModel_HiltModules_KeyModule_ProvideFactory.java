/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create always returns one shared
 * instance, and get returns the boxed constant true on each call.
 */
package jp.co.vk.ui.video.archive.local;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocalTournamentArchiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  // The shared instance is built when create first touches this holder, and that single instance
  // is reused afterwards.
  private static final class InstanceHolder {
    static final LocalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
