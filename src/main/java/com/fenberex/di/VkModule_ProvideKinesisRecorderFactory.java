/*
 * Creates the AbstractKinesisRecorder through VkModule from an Android Context supplied by a
 * Provider. The Context is read from the provider only when get() runs, not when the factory is
 * built.
 */
package com.fenberex.di;

import android.content.Context;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class VkModule_ProvideKinesisRecorderFactory implements Factory<AbstractKinesisRecorder> {
  private final Provider<Context> contextProvider;

  public VkModule_ProvideKinesisRecorderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AbstractKinesisRecorder get() {
    return provideKinesisRecorder(contextProvider.get());
  }

  public static VkModule_ProvideKinesisRecorderFactory create(
      Provider<Context> contextProvider) {
    return new VkModule_ProvideKinesisRecorderFactory(contextProvider);
  }

  /**
   * Wraps the module call in checkNotNullFromProvides, so a null recorder fails fast with
   * NullPointerException.
   */
  public static AbstractKinesisRecorder provideKinesisRecorder(Context context) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideKinesisRecorder(context));
  }
}
