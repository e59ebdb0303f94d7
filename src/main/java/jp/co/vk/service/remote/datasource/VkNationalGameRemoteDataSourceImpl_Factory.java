/*
 * Builds VkNationalGameRemoteDataSourceImpl for Dagger from five dependencies: a national
 * tournament API service provider, two VkApiServiceProvider values, a batter info URL provider and
 * a national score API. create() stores the five Providers. get() reads each one once, in field
 * order, and hands the values to newInstance, which forwards them to the constructor in the same
 * order.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.service.remote.api.VkApiServiceProvider;
import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProvider;
import jp.co.vk.service.remote.api.national.VkNationalTournamentApiServiceProvider;
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VkNationalGameRemoteDataSourceImpl_Factory implements Factory<VkNationalGameRemoteDataSourceImpl> {
  private final Provider<VkNationalTournamentApiServiceProvider> ntApiProvider;

  // Two fields share the type Provider<VkApiServiceProvider>: this one and vkApiServiceProvider.
  // The compiler cannot tell them apart, so only their positions in the constructor, in create()
  // and in newInstance keep each one bound to the matching constructor parameter (second versus
  // fifth).
  private final Provider<VkApiServiceProvider> vkApiProvider;

  private final Provider<VkNationalStatsBatterInfoUrlProvider> vkBatterInfoUrlProvider;

  private final Provider<VkSpblNationalScoreApi> scoreApiProvider;

  private final Provider<VkApiServiceProvider> vkApiServiceProvider;

  public VkNationalGameRemoteDataSourceImpl_Factory(
      Provider<VkNationalTournamentApiServiceProvider> ntApiProvider,
      Provider<VkApiServiceProvider> vkApiProvider,
      Provider<VkNationalStatsBatterInfoUrlProvider> vkBatterInfoUrlProvider,
      Provider<VkSpblNationalScoreApi> scoreApiProvider,
      Provider<VkApiServiceProvider> vkApiServiceProvider) {
    this.ntApiProvider = ntApiProvider;
    this.vkApiProvider = vkApiProvider;
    this.vkBatterInfoUrlProvider = vkBatterInfoUrlProvider;
    this.scoreApiProvider = scoreApiProvider;
    this.vkApiServiceProvider = vkApiServiceProvider;
  }

  @Override
  public VkNationalGameRemoteDataSourceImpl get() {
    // Providers are read left to right, so the second and fifth arguments come from different
    // Provider fields even though both values have the same type; swapping them would still
    // compile.
    return newInstance(ntApiProvider.get(), vkApiProvider.get(), vkBatterInfoUrlProvider.get(), scoreApiProvider.get(), vkApiServiceProvider.get());
  }

  public static VkNationalGameRemoteDataSourceImpl_Factory create(
      Provider<VkNationalTournamentApiServiceProvider> ntApiProvider,
      Provider<VkApiServiceProvider> vkApiProvider,
      Provider<VkNationalStatsBatterInfoUrlProvider> vkBatterInfoUrlProvider,
      Provider<VkSpblNationalScoreApi> scoreApiProvider,
      Provider<VkApiServiceProvider> vkApiServiceProvider) {
    return new VkNationalGameRemoteDataSourceImpl_Factory(ntApiProvider, vkApiProvider, vkBatterInfoUrlProvider, scoreApiProvider, vkApiServiceProvider);
  }

  public static VkNationalGameRemoteDataSourceImpl newInstance(
      VkNationalTournamentApiServiceProvider ntApiProvider, VkApiServiceProvider vkApiProvider,
      VkNationalStatsBatterInfoUrlProvider vkBatterInfoUrlProvider, VkSpblNationalScoreApi scoreApi,
      VkApiServiceProvider vkApiServiceProvider) {
    return new VkNationalGameRemoteDataSourceImpl(ntApiProvider, vkApiProvider, vkBatterInfoUrlProvider, scoreApi, vkApiServiceProvider);
  }
}
