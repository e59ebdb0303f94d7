/*
 * Creates a CommentLocalDataSourceImpl with no dependencies. A single factory object is shared
 * through a lazy holder, but every get() builds a fresh data source.
 */
package com.fenberex.feature.anyteam.service.data.local;

import dagger.internal.Factory;

public final class CommentLocalDataSourceImpl_Factory implements Factory<CommentLocalDataSourceImpl> {
  @Override
  public CommentLocalDataSourceImpl get() {
    return newInstance();
  }

  public static CommentLocalDataSourceImpl_Factory create() {
    // Has no state, so the same holder instance is always returned.
    return InstanceHolder.INSTANCE;
  }

  public static CommentLocalDataSourceImpl newInstance() {
    return new CommentLocalDataSourceImpl();
  }

  private static final class InstanceHolder {
    static final CommentLocalDataSourceImpl_Factory INSTANCE = new CommentLocalDataSourceImpl_Factory();
  }
}
