/*
 * Builds the VkSpblApiServiceConfig through VkModule from a VkAuthPersistence obtained through a
 * Provider. The persistence object is fetched only inside get(), so it is resolved when a config
 * is requested, not when the factory is made.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence;
import jp.co.vk.service.remote.api.VkSpblApiServiceConfig;

public final class VkModule_ProvideVkSpblApiServiceConfigFactory implements Factory<VkSpblApiServiceConfig> {
  private final Provider<VkAuthPersistence> vkAuthProvider;

  public VkModule_ProvideVkSpblApiServiceConfigFactory(Provider<VkAuthPersistence> vkAuthProvider) {
    this.vkAuthProvider = vkAuthProvider;
  }

  @Override
  public VkSpblApiServiceConfig get() {
    return provideVkSpblApiServiceConfig(vkAuthProvider.get());
  }

  public static VkModule_ProvideVkSpblApiServiceConfigFactory create(
      Provider<VkAuthPersistence> vkAuthProvider) {
    return new VkModule_ProvideVkSpblApiServiceConfigFactory(vkAuthProvider);
  }

  /**
   * Calls the module with the given persistence and throws NullPointerException if the module
   * returns null.
   */
  public static VkSpblApiServiceConfig provideVkSpblApiServiceConfig(VkAuthPersistence vkAuth) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideVkSpblApiServiceConfig(vkAuth));
  }
}
