/*
 * Wraps KeyModule.provide, which always returns true, in a single shared Factory instance.
 */
package com.fenberex.feature.anyteam.presentation.comment;

import dagger.internal.Factory;

public final class AnyteamCommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnyteamCommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnyteamCommentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder is initialised only on the first create call, and JVM class initialisation
   * makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final AnyteamCommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnyteamCommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
