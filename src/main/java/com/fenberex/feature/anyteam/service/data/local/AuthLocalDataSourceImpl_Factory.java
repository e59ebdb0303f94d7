/*
 * Builds an AuthLocalDataSourceImpl around an AnyteamUserInfoPersistence taken from a provider.
 * Construction happens on every get(), while the persistence object's lifetime is left to the
 * provider that supplies it.
 */
package com.fenberex.feature.anyteam.service.data.local;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.persistence.AnyteamUserInfoPersistence;

public final class AuthLocalDataSourceImpl_Factory implements Factory<AuthLocalDataSourceImpl> {
  /**
   * Read only inside get(), so the persistence is resolved at the moment of each build and not
   * when the factory is created.
   */
  private final Provider<AnyteamUserInfoPersistence> userInfoPersistenceProvider;

  public AuthLocalDataSourceImpl_Factory(
      Provider<AnyteamUserInfoPersistence> userInfoPersistenceProvider) {
    this.userInfoPersistenceProvider = userInfoPersistenceProvider;
  }

  @Override
  public AuthLocalDataSourceImpl get() {
    return newInstance(userInfoPersistenceProvider.get());
  }

  public static AuthLocalDataSourceImpl_Factory create(
      Provider<AnyteamUserInfoPersistence> userInfoPersistenceProvider) {
    // Each factory holds its own provider, so a new factory is made here; there is no shared
    // holder instance.
    return new AuthLocalDataSourceImpl_Factory(userInfoPersistenceProvider);
  }

  public static AuthLocalDataSourceImpl newInstance(
      AnyteamUserInfoPersistence userInfoPersistence) {
    // Direct construction path for callers that already hold the persistence object.
    return new AuthLocalDataSourceImpl(userInfoPersistence);
  }
}
