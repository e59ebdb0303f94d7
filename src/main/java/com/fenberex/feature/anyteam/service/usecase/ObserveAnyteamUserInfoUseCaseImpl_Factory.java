/*
 * Supplies ObserveAnyteamUserInfoUseCaseImpl objects whose only constructor argument is an
 * AnyteamAuthRepository taken from the stored provider. No dispatcher is involved. The same
 * repository type also feeds the user info and terms-of-use factories.
 */
package com.fenberex.feature.anyteam.service.usecase;

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ObserveAnyteamUserInfoUseCaseImpl_Factory implements Factory<ObserveAnyteamUserInfoUseCaseImpl> {
  private final Provider<AnyteamAuthRepository> anyteamAuthRepositoryProvider;

  public ObserveAnyteamUserInfoUseCaseImpl_Factory(
      Provider<AnyteamAuthRepository> anyteamAuthRepositoryProvider) {
    this.anyteamAuthRepositoryProvider = anyteamAuthRepositoryProvider;
  }

  @Override
  public ObserveAnyteamUserInfoUseCaseImpl get() {
    // The repository is resolved when get is called rather than when the factory is built, so the
    // provider's binding decides whether instances share one repository.
    return newInstance(anyteamAuthRepositoryProvider.get());
  }

  public static ObserveAnyteamUserInfoUseCaseImpl_Factory create(
      Provider<AnyteamAuthRepository> anyteamAuthRepositoryProvider) {
    return new ObserveAnyteamUserInfoUseCaseImpl_Factory(anyteamAuthRepositoryProvider);
  }

  /**
   * Builds the use case from an existing repository. get uses this after reading its provider.
   */
  public static ObserveAnyteamUserInfoUseCaseImpl newInstance(
      AnyteamAuthRepository anyteamAuthRepository) {
    return new ObserveAnyteamUserInfoUseCaseImpl(anyteamAuthRepository);
  }
}
