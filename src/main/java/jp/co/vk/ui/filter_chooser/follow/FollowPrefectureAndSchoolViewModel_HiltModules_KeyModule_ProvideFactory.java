/*
 * Dagger factory for KeyModule's boolean map entry: get() delegates through the static provide()
 * to KeyModule.provide(), so it returns true, and create() shares one instance across all callers.
 */
package jp.co.vk.ui.filter_chooser.follow;

import dagger.internal.Factory;

public final class FollowPrefectureAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FollowPrefectureAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FollowPrefectureAndSchoolViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class keeps that instance from being built until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final FollowPrefectureAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowPrefectureAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
