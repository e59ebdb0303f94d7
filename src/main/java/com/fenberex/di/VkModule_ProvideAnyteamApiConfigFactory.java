/*
 * Exposes VkModule's provideAnyteamApiConfig as a Dagger Factory with no inputs. create() hands
 * out one shared factory instance, and each get() asks the module afresh.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig;

public final class VkModule_ProvideAnyteamApiConfigFactory implements Factory<AnyteamApiConfig> {
  @Override
  public AnyteamApiConfig get() {
    return provideAnyteamApiConfig();
  }

  public static VkModule_ProvideAnyteamApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnyteamApiConfig provideAnyteamApiConfig() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideAnyteamApiConfig());
  }

  /**
   * The JVM builds INSTANCE once, on the first use of create().
   */
  private static final class InstanceHolder {
    static final VkModule_ProvideAnyteamApiConfigFactory INSTANCE = new VkModule_ProvideAnyteamApiConfigFactory();
  }
}
