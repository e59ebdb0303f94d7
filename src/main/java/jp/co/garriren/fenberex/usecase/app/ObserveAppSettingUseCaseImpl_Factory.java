/*
 * Produces ObserveAppSettingUseCaseImpl instances for Dagger: get() fetches an
 * AppSettingRepository from the provider held since construction and forwards it to newInstance,
 * which calls the constructor.
 */
package jp.co.garriren.fenberex.usecase.app;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.repository.app.AppSettingRepository;

public final class ObserveAppSettingUseCaseImpl_Factory implements Factory<ObserveAppSettingUseCaseImpl> {
  private final Provider<AppSettingRepository> repoProvider;

  public ObserveAppSettingUseCaseImpl_Factory(Provider<AppSettingRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ObserveAppSettingUseCaseImpl get() {
    // Every call asks the provider again and returns a new use case wrapping that repository.
    return newInstance(repoProvider.get());
  }

  public static ObserveAppSettingUseCaseImpl_Factory create(
      Provider<AppSettingRepository> repoProvider) {
    return new ObserveAppSettingUseCaseImpl_Factory(repoProvider);
  }

  public static ObserveAppSettingUseCaseImpl newInstance(AppSettingRepository repo) {
    return new ObserveAppSettingUseCaseImpl(repo);
  }
}
