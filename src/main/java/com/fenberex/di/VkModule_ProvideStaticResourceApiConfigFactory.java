/*
 * Exposes the StaticResourceApiConfig from VkModule as a Dagger Factory that takes no inputs.
 * create() hands back one shared factory, and get() goes to the module on each call.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig;

public final class VkModule_ProvideStaticResourceApiConfigFactory implements Factory<StaticResourceApiConfig> {
  @Override
  public StaticResourceApiConfig get() {
    return provideStaticResourceApiConfig();
  }

  public static VkModule_ProvideStaticResourceApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException when the module returns null, instead of returning it.
   */
  public static StaticResourceApiConfig provideStaticResourceApiConfig() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideStaticResourceApiConfig());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideStaticResourceApiConfigFactory INSTANCE = new VkModule_ProvideStaticResourceApiConfigFactory();
  }
}
