/*
 * Supplies the String from VkModule's provideVodCategoryScheduleImageUrl as a Dagger Factory that
 * needs no inputs.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VkModule_ProvideVodCategoryScheduleImageUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideVodCategoryScheduleImageUrl();
  }

  /**
   * Returns the single factory held by InstanceHolder instead of allocating a new one.
   */
  public static VkModule_ProvideVodCategoryScheduleImageUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Rejects a null URL with NullPointerException.
   */
  public static String provideVodCategoryScheduleImageUrl() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVodCategoryScheduleImageUrl());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideVodCategoryScheduleImageUrlFactory INSTANCE = new VkModule_ProvideVodCategoryScheduleImageUrlFactory();
  }
}
