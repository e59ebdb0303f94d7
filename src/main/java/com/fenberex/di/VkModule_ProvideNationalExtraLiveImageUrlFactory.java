/*
 * Supplies a String, the national extra live image URL from VkModule, as a Dagger Factory with no
 * inputs.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VkModule_ProvideNationalExtraLiveImageUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideNationalExtraLiveImageUrl();
  }

  public static VkModule_ProvideNationalExtraLiveImageUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * If the module returns a null URL, this raises NullPointerException instead of returning it.
   */
  public static String provideNationalExtraLiveImageUrl() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideNationalExtraLiveImageUrl());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideNationalExtraLiveImageUrlFactory INSTANCE = new VkModule_ProvideNationalExtraLiveImageUrlFactory();
  }
}
