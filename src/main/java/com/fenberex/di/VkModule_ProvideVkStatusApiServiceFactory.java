/*
 * Builds the VkStatusApiService through VkModule from a VkStatusApiServiceConfig, which
 * VkModule_ProvideVkStatusApiServiceConfigFactory makes from a Context. The config is pulled from
 * its Provider only when get() runs.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkStatusApiService;
import jp.co.vk.service.remote.api.VkStatusApiServiceConfig;

public final class VkModule_ProvideVkStatusApiServiceFactory implements Factory<VkStatusApiService> {
  private final Provider<VkStatusApiServiceConfig> configProvider;

  public VkModule_ProvideVkStatusApiServiceFactory(
      Provider<VkStatusApiServiceConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public VkStatusApiService get() {
    return provideVkStatusApiService(configProvider.get());
  }

  public static VkModule_ProvideVkStatusApiServiceFactory create(
      Provider<VkStatusApiServiceConfig> configProvider) {
    return new VkModule_ProvideVkStatusApiServiceFactory(configProvider);
  }

  /**
   * Passes the config straight to the module; a null service from the module raises
   * NullPointerException.
   */
  public static VkStatusApiService provideVkStatusApiService(VkStatusApiServiceConfig config) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVkStatusApiService(config));
  }
}
