/*
 * Creates the SpblNavigator through VkModule from an Android Context held behind a Provider, so
 * the Context is obtained only when a navigator is requested.
 */
package com.fenberex.di;

import android.content.Context;

import com.fenberex.feature.navigation.SpblNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class VkModule_ProvideSpblNavigatorFactory implements Factory<SpblNavigator> {
  private final Provider<Context> contextProvider;

  public VkModule_ProvideSpblNavigatorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the provider for a Context and the module for a navigator, and nothing is kept
   * between calls.
   */
  @Override
  public SpblNavigator get() {
    return provideSpblNavigator(contextProvider.get());
  }

  public static VkModule_ProvideSpblNavigatorFactory create(Provider<Context> contextProvider) {
    return new VkModule_ProvideSpblNavigatorFactory(contextProvider);
  }

  public static SpblNavigator provideSpblNavigator(Context context) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideSpblNavigator(context));
  }
}
