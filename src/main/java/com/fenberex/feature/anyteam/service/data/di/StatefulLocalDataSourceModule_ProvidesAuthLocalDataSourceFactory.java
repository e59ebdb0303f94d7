/*
 * Supplies a CommentLocalDataSource through the module's providesAuthLocalDataSource method. A
 * single factory object is held in a lazy holder, and get() forwards to the static method.
 */
package com.fenberex.feature.anyteam.service.data.di;

import com.fenberex.feature.anyteam.service.data.local.CommentLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory implements Factory<CommentLocalDataSource> {
  @Override
  public CommentLocalDataSource get() {
    // Nothing is cached here; each get() asks the module again.
    return providesAuthLocalDataSource();
  }

  public static StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentLocalDataSource providesAuthLocalDataSource() {
    // Null from the module fails fast here rather than reaching any consumer of
    // CommentLocalDataSource.
    return Preconditions.checkNotNullFromProvides(StatefulLocalDataSourceModule.INSTANCE.providesAuthLocalDataSource());
  }

  private static final class InstanceHolder {
    static final StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory INSTANCE = new StatefulLocalDataSourceModule_ProvidesAuthLocalDataSourceFactory();
  }
}
