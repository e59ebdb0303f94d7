/*
 * Supplies the KeyModule value true as a boxed Boolean. create returns one shared instance held in
 * a nested holder class, which the JVM initializes the first time create() touches it.
 */
package jp.co.vk.ui.archive_video;

import dagger.internal.Factory;

public final class ArchiveVideoListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchiveVideoListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchiveVideoListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArchiveVideoListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveVideoListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
