/*
 * Builds a new VkAdViewModel on each get by pulling one ad-setting value from the stored provider
 * and passing it to newInstance. create wraps the given provider in a new factory, and newInstance
 * lets a caller supply the setting directly.
 */
package jp.co.vk.ui.ad;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VkAdViewModel_Factory implements Factory<VkAdViewModel> {
  private final Provider<VkAdSettingProvider> adSettingProvider;

  public VkAdViewModel_Factory(Provider<VkAdSettingProvider> adSettingProvider) {
    this.adSettingProvider = adSettingProvider;
  }

  @Override
  public VkAdViewModel get() {
    return newInstance(adSettingProvider.get());
  }

  public static VkAdViewModel_Factory create(Provider<VkAdSettingProvider> adSettingProvider) {
    return new VkAdViewModel_Factory(adSettingProvider);
  }

  public static VkAdViewModel newInstance(VkAdSettingProvider adSettingProvider) {
    return new VkAdViewModel(adSettingProvider);
  }
}
