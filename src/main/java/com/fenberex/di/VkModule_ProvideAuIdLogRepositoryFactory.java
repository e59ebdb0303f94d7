/*
 * Builds the AuIdLogRepository through VkModule from a Context, an I/O CoroutineDispatcher and an
 * AbstractKinesisRecorder. The constructor or create() stores the three providers. get() draws one
 * value from each and passes them to the static helper, which calls the module and refuses a null
 * result.
 */
package com.fenberex.di;

import android.content.Context;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder;
import com.fenberex.feature.auid.service.repository.AuIdLogRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VkModule_ProvideAuIdLogRepositoryFactory implements Factory<AuIdLogRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<AbstractKinesisRecorder> kinesisRecorderProvider;

  public VkModule_ProvideAuIdLogRepositoryFactory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AbstractKinesisRecorder> kinesisRecorderProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.kinesisRecorderProvider = kinesisRecorderProvider;
  }

  /**
   * The providers are read on every call: the Context first, then the dispatcher, then the
   * recorder. This factory holds no instance between calls.
   */
  @Override
  public AuIdLogRepository get() {
    return provideAuIdLogRepository(contextProvider.get(), ioDispatcherProvider.get(), kinesisRecorderProvider.get());
  }

  public static VkModule_ProvideAuIdLogRepositoryFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AbstractKinesisRecorder> kinesisRecorderProvider) {
    return new VkModule_ProvideAuIdLogRepositoryFactory(contextProvider, ioDispatcherProvider, kinesisRecorderProvider);
  }

  /**
   * Can be used without a factory when the arguments are already at hand. Throws
   * NullPointerException if the module yields null.
   */
  public static AuIdLogRepository provideAuIdLogRepository(Context context,
      CoroutineDispatcher ioDispatcher, AbstractKinesisRecorder kinesisRecorder) {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideAuIdLogRepository(context, ioDispatcher, kinesisRecorder));
  }
}
