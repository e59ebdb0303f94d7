/*
 * Builds VkNationalTournamentRemoteDataSourceImpl for Dagger from three dependencies: a
 * VkApiServiceProvider, a TransformNationalTeamIdToSchoolId and a SpblStaticResourceApi from
 * another package. The factory holds one Provider for each. get() reads them in constructor order,
 * and newInstance passes the values straight to the constructor, so a new data source is built on
 * each call.
 */
package jp.co.vk.service.remote.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi;
import jp.co.vk.service.common.TransformNationalTeamIdToSchoolId;
import jp.co.vk.service.remote.api.VkApiServiceProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VkNationalTournamentRemoteDataSourceImpl_Factory implements Factory<VkNationalTournamentRemoteDataSourceImpl> {
  private final Provider<VkApiServiceProvider> apiProvider;

  // Supplies the second constructor argument. It is read again on every get(), so the scope of its
  // binding decides whether the transform instance is shared between data sources.
  private final Provider<TransformNationalTeamIdToSchoolId> transformNationalTeamIdToSchoolIdProvider;

  private final Provider<SpblStaticResourceApi> spblStaticResourceApiProvider;

  public VkNationalTournamentRemoteDataSourceImpl_Factory(
      Provider<VkApiServiceProvider> apiProvider,
      Provider<TransformNationalTeamIdToSchoolId> transformNationalTeamIdToSchoolIdProvider,
      Provider<SpblStaticResourceApi> spblStaticResourceApiProvider) {
    this.apiProvider = apiProvider;
    this.transformNationalTeamIdToSchoolIdProvider = transformNationalTeamIdToSchoolIdProvider;
    this.spblStaticResourceApiProvider = spblStaticResourceApiProvider;
  }

  @Override
  public VkNationalTournamentRemoteDataSourceImpl get() {
    return newInstance(apiProvider.get(), transformNationalTeamIdToSchoolIdProvider.get(), spblStaticResourceApiProvider.get());
  }

  public static VkNationalTournamentRemoteDataSourceImpl_Factory create(
      Provider<VkApiServiceProvider> apiProvider,
      Provider<TransformNationalTeamIdToSchoolId> transformNationalTeamIdToSchoolIdProvider,
      Provider<SpblStaticResourceApi> spblStaticResourceApiProvider) {
    // create() only stores the three Providers; none of them is read until get() runs.
    return new VkNationalTournamentRemoteDataSourceImpl_Factory(apiProvider, transformNationalTeamIdToSchoolIdProvider, spblStaticResourceApiProvider);
  }

  public static VkNationalTournamentRemoteDataSourceImpl newInstance(
      VkApiServiceProvider apiProvider, TransformNationalTeamIdToSchoolId transformNationalTeamIdToSchoolId,
      SpblStaticResourceApi spblStaticResourceApi) {
    return new VkNationalTournamentRemoteDataSourceImpl(apiProvider, transformNationalTeamIdToSchoolId, spblStaticResourceApi);
  }
}
