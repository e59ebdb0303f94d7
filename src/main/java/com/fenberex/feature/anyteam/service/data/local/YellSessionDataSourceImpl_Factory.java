/*
 * Builds a YellSessionDataSourceImpl from an Android Context supplied by a provider. A new data
 * source is constructed on every get().
 */
package com.fenberex.feature.anyteam.service.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YellSessionDataSourceImpl_Factory implements Factory<YellSessionDataSourceImpl> {
  private final Provider<Context> contextProvider;

  public YellSessionDataSourceImpl_Factory(Provider<Context> contextProvider) {
    // The provider is stored, not its value, so the Context is fetched again each time get() runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public YellSessionDataSourceImpl get() {
    return newInstance(contextProvider.get());
  }

  public static YellSessionDataSourceImpl_Factory create(Provider<Context> contextProvider) {
    // A new factory is made here because each one keeps its own Context provider.
    return new YellSessionDataSourceImpl_Factory(contextProvider);
  }

  public static YellSessionDataSourceImpl newInstance(Context context) {
    return new YellSessionDataSourceImpl(context);
  }
}
