/*
 * Creates ObserveAppMaintenanceUseCaseImpl objects for Dagger; its one dependency is another use
 * case, ObserveAppSettingUseCase, obtained from the stored provider on each get() and passed
 * through newInstance to the constructor.
 */
package jp.co.garriren.fenberex.usecase.app;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ObserveAppMaintenanceUseCaseImpl_Factory implements Factory<ObserveAppMaintenanceUseCaseImpl> {
  private final Provider<ObserveAppSettingUseCase> observeAppSettingProvider;

  public ObserveAppMaintenanceUseCaseImpl_Factory(
      Provider<ObserveAppSettingUseCase> observeAppSettingProvider) {
    this.observeAppSettingProvider = observeAppSettingProvider;
  }

  @Override
  public ObserveAppMaintenanceUseCaseImpl get() {
    // The new object receives the setting-observer use case, not the repository, so its behaviour
    // follows whatever implementation that provider is bound to.
    return newInstance(observeAppSettingProvider.get());
  }

  public static ObserveAppMaintenanceUseCaseImpl_Factory create(
      Provider<ObserveAppSettingUseCase> observeAppSettingProvider) {
    return new ObserveAppMaintenanceUseCaseImpl_Factory(observeAppSettingProvider);
  }

  public static ObserveAppMaintenanceUseCaseImpl newInstance(
      ObserveAppSettingUseCase observeAppSetting) {
    return new ObserveAppMaintenanceUseCaseImpl(observeAppSetting);
  }
}
