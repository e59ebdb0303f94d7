/*
 * Creates a UserLocalDataSourceImpl, which needs no arguments. One factory object is shared
 * through a lazy holder, and each get() builds a fresh data source.
 */
package com.fenberex.feature.anyteam.service.data.local;

import dagger.internal.Factory;

public final class UserLocalDataSourceImpl_Factory implements Factory<UserLocalDataSourceImpl> {
  @Override
  public UserLocalDataSourceImpl get() {
    return newInstance();
  }

  public static UserLocalDataSourceImpl_Factory create() {
    // Returns the shared holder instance, since the factory carries no providers.
    return InstanceHolder.INSTANCE;
  }

  public static UserLocalDataSourceImpl newInstance() {
    return new UserLocalDataSourceImpl();
  }

  private static final class InstanceHolder {
    static final UserLocalDataSourceImpl_Factory INSTANCE = new UserLocalDataSourceImpl_Factory();
  }
}
