/*
 * Exposes VkModule's default CoroutineDispatcher as a Dagger Factory with no inputs. The static
 * provideDefaultDispatcher lets callers fetch it without a factory object.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VkModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher();
  }

  public static VkModule_ProvideDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideDefaultDispatcher());
  }

  /**
   * Class initialization builds INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final VkModule_ProvideDefaultDispatcherFactory INSTANCE = new VkModule_ProvideDefaultDispatcherFactory();
  }
}
