/*
 * Builds the VkStatusApiServiceConfig through VkModule from an Android Context held behind a
 * Provider. VkModule_ProvideVkStatusApiServiceFactory takes a Provider of this same config type.
 */
package com.fenberex.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkStatusApiServiceConfig;

public final class VkModule_ProvideVkStatusApiServiceConfigFactory implements Factory<VkStatusApiServiceConfig> {
  private final Provider<Context> contextProvider;

  public VkModule_ProvideVkStatusApiServiceConfigFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Fetches the Context and calls the module each time, so no config is cached.
   */
  @Override
  public VkStatusApiServiceConfig get() {
    return provideVkStatusApiServiceConfig(contextProvider.get());
  }

  public static VkModule_ProvideVkStatusApiServiceConfigFactory create(
      Provider<Context> contextProvider) {
    return new VkModule_ProvideVkStatusApiServiceConfigFactory(contextProvider);
  }

  public static VkStatusApiServiceConfig provideVkStatusApiServiceConfig(Context context) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVkStatusApiServiceConfig(context));
  }
}
