/*
 * Builds GetAppSettingUseCaseImpl objects for Dagger from two providers, a coroutine dispatcher
 * and the app setting repository; get() resolves both and passes them, in that order, to
 * newInstance and on to the constructor.
 */
package jp.co.garriren.fenberex.usecase.app;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.repository.app.AppSettingRepository;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetAppSettingUseCaseImpl_Factory implements Factory<GetAppSettingUseCaseImpl> {
  /**
   * Typed only as CoroutineDispatcher; which dispatcher arrives is decided where this provider is
   * bound.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<AppSettingRepository> repoProvider;

  public GetAppSettingUseCaseImpl_Factory(
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<AppSettingRepository> repoProvider) {
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetAppSettingUseCaseImpl get() {
    // The dispatcher is requested before the repository, matching the constructor's parameter
    // order, and both are fetched anew on every call.
    return newInstance(defaultDispatcherProvider.get(), repoProvider.get());
  }

  public static GetAppSettingUseCaseImpl_Factory create(
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<AppSettingRepository> repoProvider) {
    return new GetAppSettingUseCaseImpl_Factory(defaultDispatcherProvider, repoProvider);
  }

  public static GetAppSettingUseCaseImpl newInstance(CoroutineDispatcher defaultDispatcher,
      AppSettingRepository repo) {
    return new GetAppSettingUseCaseImpl(defaultDispatcher, repo);
  }
}
