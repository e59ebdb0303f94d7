/*
 * Returns the KeyModule flag, which is true, boxed as Boolean. create hands out a single instance
 * from a holder class that the JVM initializes lazily and only once.
 */
package jp.co.vk.ui.area_and_school;

import dagger.internal.Factory;

public final class AreaAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AreaAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AreaAndSchoolViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AreaAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AreaAndSchoolViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
