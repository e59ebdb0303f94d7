/*
 * Supplies the AnyteamServiceLocalDataSource by delegating to the StatefulLocalDataSourceModule
 * singleton. One shared factory object lives in a lazily loaded holder class, and get() and the
 * static provides method give the same result.
 */
package com.fenberex.feature.anyteam.service.data.di;

import com.fenberex.feature.anyteam.service.data.local.AnyteamServiceLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StatefulLocalDataSourceModule_ProvidesAnyteamServiceLocalDataSourceFactory implements Factory<AnyteamServiceLocalDataSource> {
  @Override
  public AnyteamServiceLocalDataSource get() {
    // Each call runs the module method again, so whether callers share one data source depends on
    // that method.
    return providesAnyteamServiceLocalDataSource();
  }

  public static StatefulLocalDataSourceModule_ProvidesAnyteamServiceLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnyteamServiceLocalDataSource providesAnyteamServiceLocalDataSource() {
    // checkNotNullFromProvides throws if the module returns null, so null is never handed out as a
    // dependency.
    return Preconditions.checkNotNullFromProvides(StatefulLocalDataSourceModule.INSTANCE.providesAnyteamServiceLocalDataSource());
  }

  private static final class InstanceHolder {
    static final StatefulLocalDataSourceModule_ProvidesAnyteamServiceLocalDataSourceFactory INSTANCE = new StatefulLocalDataSourceModule_ProvidesAnyteamServiceLocalDataSourceFactory();
  }
}
