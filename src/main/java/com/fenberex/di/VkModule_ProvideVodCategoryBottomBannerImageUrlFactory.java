/*
 * Supplies the String from VkModule's provideVodCategoryBottomBannerImageUrl as a Dagger Factory
 * with no inputs.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VkModule_ProvideVodCategoryBottomBannerImageUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideVodCategoryBottomBannerImageUrl();
  }

  public static VkModule_ProvideVodCategoryBottomBannerImageUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so get()
   * never yields null.
   */
  public static String provideVodCategoryBottomBannerImageUrl() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVodCategoryBottomBannerImageUrl());
  }

  /**
   * Holds one shared factory, created when create() first reads it.
   */
  private static final class InstanceHolder {
    static final VkModule_ProvideVodCategoryBottomBannerImageUrlFactory INSTANCE = new VkModule_ProvideVodCategoryBottomBannerImageUrlFactory();
  }
}
