/*
 * Builds VideoStreamUrlRemoteDataSourceImpl for Dagger. It holds a Provider of
 * VkApiServiceProvider and, on each get(), passes the provider's current value to newInstance,
 * which runs the constructor.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkApiServiceProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VideoStreamUrlRemoteDataSourceImpl_Factory implements Factory<VideoStreamUrlRemoteDataSourceImpl> {
  private final Provider<VkApiServiceProvider> apiProvider;

  public VideoStreamUrlRemoteDataSourceImpl_Factory(Provider<VkApiServiceProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VideoStreamUrlRemoteDataSourceImpl get() {
    // The provider is read on every call rather than when the factory is built, so creating the
    // factory does no work and each get() returns a new data source.
    return newInstance(apiProvider.get());
  }

  public static VideoStreamUrlRemoteDataSourceImpl_Factory create(
      Provider<VkApiServiceProvider> apiProvider) {
    return new VideoStreamUrlRemoteDataSourceImpl_Factory(apiProvider);
  }

  public static VideoStreamUrlRemoteDataSourceImpl newInstance(VkApiServiceProvider apiProvider) {
    return new VideoStreamUrlRemoteDataSourceImpl(apiProvider);
  }
}
