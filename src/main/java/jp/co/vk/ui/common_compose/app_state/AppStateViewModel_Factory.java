/*
 * Builds AppStateViewModel instances for Dagger. The factory keeps two providers, and each get()
 * call asks both for a use case and passes them to newInstance, which calls the constructor.
 * create() wraps given providers, while newInstance lets callers that already hold both use cases
 * skip the providers.
 */
package jp.co.vk.ui.common_compose.app_state;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.usecase.app.ObserveAppMaintenanceUseCase;
import jp.co.garriren.fenberex.usecase.app.ObserveAppUpdateUseCase;

public final class AppStateViewModel_Factory implements Factory<AppStateViewModel> {
  private final Provider<ObserveAppUpdateUseCase> observeAppUpdateProvider;

  private final Provider<ObserveAppMaintenanceUseCase> observeAppMaintenanceProvider;

  public AppStateViewModel_Factory(Provider<ObserveAppUpdateUseCase> observeAppUpdateProvider,
      Provider<ObserveAppMaintenanceUseCase> observeAppMaintenanceProvider) {
    this.observeAppUpdateProvider = observeAppUpdateProvider;
    this.observeAppMaintenanceProvider = observeAppMaintenanceProvider;
  }

  @Override
  public AppStateViewModel get() {
    // Arguments are fetched in constructor order, update use case first, and a new view model is
    // built on every call because nothing is cached here.
    return newInstance(observeAppUpdateProvider.get(), observeAppMaintenanceProvider.get());
  }

  public static AppStateViewModel_Factory create(
      Provider<ObserveAppUpdateUseCase> observeAppUpdateProvider,
      Provider<ObserveAppMaintenanceUseCase> observeAppMaintenanceProvider) {
    return new AppStateViewModel_Factory(observeAppUpdateProvider, observeAppMaintenanceProvider);
  }

  public static AppStateViewModel newInstance(
      ObserveAppUpdateUseCase observeAppUpdateUseCase,
      ObserveAppMaintenanceUseCase observeAppMaintenanceUseCase) {
    return new AppStateViewModel(observeAppUpdateUseCase, observeAppMaintenanceUseCase);
  }
}
