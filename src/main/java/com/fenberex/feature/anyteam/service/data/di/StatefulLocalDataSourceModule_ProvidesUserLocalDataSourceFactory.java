/*
 * Supplies the UserLocalDataSource from StatefulLocalDataSourceModule.INSTANCE through a single
 * factory object held in a lazy holder class.
 */
package com.fenberex.feature.anyteam.service.data.di;

import com.fenberex.feature.anyteam.service.data.local.UserLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory implements Factory<UserLocalDataSource> {
  @Override
  public UserLocalDataSource get() {
    // Forwards to the static method, so injected and direct calls both pass through the same null
    // check.
    return providesUserLocalDataSource();
  }

  public static StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserLocalDataSource providesUserLocalDataSource() {
    // Throws if the module method returns null, which keeps null out of the dependency graph.
    return Preconditions.checkNotNullFromProvides(StatefulLocalDataSourceModule.INSTANCE.providesUserLocalDataSource());
  }

  private static final class InstanceHolder {
    static final StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory INSTANCE = new StatefulLocalDataSourceModule_ProvidesUserLocalDataSourceFactory();
  }
}
