/*
 * Supplies the String from VkModule's provideVodCategoryTopBannerImageUrl as a Dagger Factory
 * without inputs, and each get() calls the module again.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VkModule_ProvideVodCategoryTopBannerImageUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideVodCategoryTopBannerImageUrl();
  }

  public static VkModule_ProvideVodCategoryTopBannerImageUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null from the module becomes a NullPointerException instead of a returned value.
   */
  public static String provideVodCategoryTopBannerImageUrl() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVodCategoryTopBannerImageUrl());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideVodCategoryTopBannerImageUrlFactory INSTANCE = new VkModule_ProvideVodCategoryTopBannerImageUrlFactory();
  }
}
