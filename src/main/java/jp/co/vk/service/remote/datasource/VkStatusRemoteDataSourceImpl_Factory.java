/*
 * Builds VkStatusRemoteDataSourceImpl for Dagger from a VkStatusApiServiceConfig, a
 * VkStatusApiService and a SpblStaticResourceApi. Each get() reads the three stored Providers in
 * that order and passes the values to newInstance, which calls the constructor in the same order.
 * The data source therefore receives the status service and its configuration as separate objects.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;
import jp.co.vk.service.remote.api.VkStatusApiService;
import jp.co.vk.service.remote.api.VkStatusApiServiceConfig;

/**
 * Silences unchecked, raw-type and cast warnings, plus Kotlin internal-access warnings, for the
 * whole class body.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VkStatusRemoteDataSourceImpl_Factory implements Factory<VkStatusRemoteDataSourceImpl> {
  private final Provider<VkStatusApiServiceConfig> vkStatusApiServiceConfigProvider;

  private final Provider<VkStatusApiService> vkStatusApiServiceProvider;

  private final Provider<SpblStaticResourceApi> spblStaticResourceApiProvider;

  public VkStatusRemoteDataSourceImpl_Factory(
      Provider<VkStatusApiServiceConfig> vkStatusApiServiceConfigProvider,
      Provider<VkStatusApiService> vkStatusApiServiceProvider,
      Provider<SpblStaticResourceApi> spblStaticResourceApiProvider) {
    this.vkStatusApiServiceConfigProvider = vkStatusApiServiceConfigProvider;
    this.vkStatusApiServiceProvider = vkStatusApiServiceProvider;
    this.spblStaticResourceApiProvider = spblStaticResourceApiProvider;
  }

  @Override
  public VkStatusRemoteDataSourceImpl get() {
    // The argument order must follow the constructor: the config first, then the service, then the
    // static resource API.
    return newInstance(vkStatusApiServiceConfigProvider.get(), vkStatusApiServiceProvider.get(), spblStaticResourceApiProvider.get());
  }

  public static VkStatusRemoteDataSourceImpl_Factory create(
      Provider<VkStatusApiServiceConfig> vkStatusApiServiceConfigProvider,
      Provider<VkStatusApiService> vkStatusApiServiceProvider,
      Provider<SpblStaticResourceApi> spblStaticResourceApiProvider) {
    return new VkStatusRemoteDataSourceImpl_Factory(vkStatusApiServiceConfigProvider, vkStatusApiServiceProvider, spblStaticResourceApiProvider);
  }

  public static VkStatusRemoteDataSourceImpl newInstance(
      VkStatusApiServiceConfig vkStatusApiServiceConfig, VkStatusApiService vkStatusApiService,
      SpblStaticResourceApi spblStaticResourceApi) {
    return new VkStatusRemoteDataSourceImpl(vkStatusApiServiceConfig, vkStatusApiService, spblStaticResourceApi);
  }
}
