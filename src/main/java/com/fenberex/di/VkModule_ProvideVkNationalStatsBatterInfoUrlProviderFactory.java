/*
 * Exposes VkModule's VkNationalStatsBatterInfoUrlProvider as a Dagger Factory that needs no
 * inputs. create() returns a single shared factory. Both get() and the static provide method reach
 * the module, and a null result becomes a NullPointerException.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProvider;

public final class VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory implements Factory<VkNationalStatsBatterInfoUrlProvider> {
  @Override
  public VkNationalStatsBatterInfoUrlProvider get() {
    return provideVkNationalStatsBatterInfoUrlProvider();
  }

  /**
   * Always returns the instance held by InstanceHolder, so no new factory is allocated.
   */
  public static VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkNationalStatsBatterInfoUrlProvider provideVkNationalStatsBatterInfoUrlProvider(
      ) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVkNationalStatsBatterInfoUrlProvider());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory INSTANCE = new VkModule_ProvideVkNationalStatsBatterInfoUrlProviderFactory();
  }
}
