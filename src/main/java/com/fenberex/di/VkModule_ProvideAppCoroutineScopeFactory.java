/*
 * Exposes the application CoroutineScope from VkModule as a Dagger Factory with no inputs, and
 * turns a null result into a NullPointerException.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class VkModule_ProvideAppCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideAppCoroutineScope();
  }

  public static VkModule_ProvideAppCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideAppCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideAppCoroutineScope());
  }

  /**
   * INSTANCE is created by class initialization the first time create() reads it, so every
   * create() returns that one factory.
   */
  private static final class InstanceHolder {
    static final VkModule_ProvideAppCoroutineScopeFactory INSTANCE = new VkModule_ProvideAppCoroutineScopeFactory();
  }
}
