/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. One instance is shared across
 * every create call, since the factory keeps no state.
 */
package jp.co.vk.ui.school.follow;

import dagger.internal.Factory;

public final class FollowSchoolViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FollowSchoolViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FollowSchoolViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first reads it, using the
   * JVM's once-only class initialization.
   */
  private static final class InstanceHolder {
    static final FollowSchoolViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowSchoolViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
