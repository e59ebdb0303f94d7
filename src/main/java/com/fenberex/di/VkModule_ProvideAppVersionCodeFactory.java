/*
 * Exposes the app version code from VkModule as a Dagger Factory of Integer.
 */
package com.fenberex.di;

import dagger.internal.Factory;

public final class VkModule_ProvideAppVersionCodeFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    return provideAppVersionCode();
  }

  public static VkModule_ProvideAppVersionCodeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The result is a primitive int, so no null check is made; get() autoboxes it to Integer.
   */
  public static int provideAppVersionCode() {
    return VkModule.INSTANCE.provideAppVersionCode();
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideAppVersionCodeFactory INSTANCE = new VkModule_ProvideAppVersionCodeFactory();
  }
}
