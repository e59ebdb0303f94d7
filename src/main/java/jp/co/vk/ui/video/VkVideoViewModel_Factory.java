/*
 * Creates VkVideoViewModel for Dagger from a provider of SetNotificationOverlayEnabledUseCase.
 * get() resolves the use case and passes it to newInstance, which calls the constructor. create()
 * wraps the provider in a new factory.
 */
package jp.co.vk.ui.video;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.usecase.notification.SetNotificationOverlayEnabledUseCase;

public final class VkVideoViewModel_Factory implements Factory<VkVideoViewModel> {
  /**
   * The only dependency, final and fixed when the factory is built.
   */
  private final Provider<SetNotificationOverlayEnabledUseCase> setNotificationOverlayEnabledProvider;

  public VkVideoViewModel_Factory(
      Provider<SetNotificationOverlayEnabledUseCase> setNotificationOverlayEnabledProvider) {
    this.setNotificationOverlayEnabledProvider = setNotificationOverlayEnabledProvider;
  }

  @Override
  public VkVideoViewModel get() {
    // Asks the provider on every call and always returns a new ViewModel. An exception from the
    // provider propagates before construction.
    return newInstance(setNotificationOverlayEnabledProvider.get());
  }

  public static VkVideoViewModel_Factory create(
      Provider<SetNotificationOverlayEnabledUseCase> setNotificationOverlayEnabledProvider) {
    return new VkVideoViewModel_Factory(setNotificationOverlayEnabledProvider);
  }

  public static VkVideoViewModel newInstance(
      SetNotificationOverlayEnabledUseCase setNotificationOverlayEnabled) {
    // Passes the use case through unchanged as the only constructor argument.
    return new VkVideoViewModel(setNotificationOverlayEnabled);
  }
}
