/*
 * Builds ObserveAppUpdateUseCaseImpl objects for Dagger from an integer version code and the
 * app-setting observer use case; each comes from its own provider, and newInstance passes them to
 * the constructor in that order.
 */
package jp.co.garriren.fenberex.usecase.app;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ObserveAppUpdateUseCaseImpl_Factory implements Factory<ObserveAppUpdateUseCaseImpl> {
  private final Provider<Integer> versionCodeProvider;

  private final Provider<ObserveAppSettingUseCase> observeAppSettingProvider;

  public ObserveAppUpdateUseCaseImpl_Factory(Provider<Integer> versionCodeProvider,
      Provider<ObserveAppSettingUseCase> observeAppSettingProvider) {
    this.versionCodeProvider = versionCodeProvider;
    this.observeAppSettingProvider = observeAppSettingProvider;
  }

  @Override
  public ObserveAppUpdateUseCaseImpl get() {
    // The version code arrives boxed from its provider and is unboxed with intValue() here, so a
    // null from that provider would throw NullPointerException before any use case is created.
    return newInstance(versionCodeProvider.get().intValue(), observeAppSettingProvider.get());
  }

  public static ObserveAppUpdateUseCaseImpl_Factory create(Provider<Integer> versionCodeProvider,
      Provider<ObserveAppSettingUseCase> observeAppSettingProvider) {
    return new ObserveAppUpdateUseCaseImpl_Factory(versionCodeProvider, observeAppSettingProvider);
  }

  public static ObserveAppUpdateUseCaseImpl newInstance(int versionCode,
      ObserveAppSettingUseCase observeAppSetting) {
    return new ObserveAppUpdateUseCaseImpl(versionCode, observeAppSetting);
  }
}
