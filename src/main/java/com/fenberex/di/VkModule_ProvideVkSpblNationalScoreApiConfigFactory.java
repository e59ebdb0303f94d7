/*
 * Exposes the VkSpblNationalScoreApiConfig from VkModule as a Dagger Factory with no dependencies.
 * Both get() and the static provide method call the module and reject null.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiConfig;

public final class VkModule_ProvideVkSpblNationalScoreApiConfigFactory implements Factory<VkSpblNationalScoreApiConfig> {
  @Override
  public VkSpblNationalScoreApiConfig get() {
    return provideVkSpblNationalScoreApiConfig();
  }

  public static VkModule_ProvideVkSpblNationalScoreApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkSpblNationalScoreApiConfig provideVkSpblNationalScoreApiConfig() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVkSpblNationalScoreApiConfig());
  }

  /**
   * INSTANCE is created once, when the holder class is first initialized, which happens on the
   * first create() call.
   */
  private static final class InstanceHolder {
    static final VkModule_ProvideVkSpblNationalScoreApiConfigFactory INSTANCE = new VkModule_ProvideVkSpblNationalScoreApiConfigFactory();
  }
}
