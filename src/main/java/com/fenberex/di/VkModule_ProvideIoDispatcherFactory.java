/*
 * Exposes VkModule's I/O CoroutineDispatcher as a Dagger Factory with no inputs, and rejects a
 * null module result with a NullPointerException.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VkModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  /**
   * Delegates to the module on every call; this class caches no dispatcher.
   */
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static VkModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideIoDispatcher());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideIoDispatcherFactory INSTANCE = new VkModule_ProvideIoDispatcherFactory();
  }
}
