/*
 * Exposes the VkAdSettingProvider built by VkModule as a Dagger Factory with no inputs, and
 * returns the module's object on every get() call.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.ui.ad.VkAdSettingProvider;

public final class VkModule_ProvideVkAdSettingProviderFactory implements Factory<VkAdSettingProvider> {
  @Override
  public VkAdSettingProvider get() {
    return provideVkAdSettingProvider();
  }

  public static VkModule_ProvideVkAdSettingProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkAdSettingProvider provideVkAdSettingProvider() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVkAdSettingProvider());
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it; later calls reuse
   * that instance.
   */
  private static final class InstanceHolder {
    static final VkModule_ProvideVkAdSettingProviderFactory INSTANCE = new VkModule_ProvideVkAdSettingProviderFactory();
  }
}
