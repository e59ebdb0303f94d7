/*
 * Dagger factory that builds TransformNationalTeamIdToSchoolId from a
 * VkNationalTournamentLocalDataSource; unlike the dependency-free factories it keeps a Provider,
 * so create() returns a new factory per call rather than a shared one.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.vk.service.common.TransformNationalTeamIdToSchoolId;
import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory implements Factory<TransformNationalTeamIdToSchoolId> {
  // Resolved on each get(), so which data source instance is passed depends on how this provider
  // is scoped.
  private final Provider<VkNationalTournamentLocalDataSource> localProvider;

  public VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory(
      Provider<VkNationalTournamentLocalDataSource> localProvider) {
    this.localProvider = localProvider;
  }

  @Override
  public TransformNationalTeamIdToSchoolId get() {
    return providesTransformNationalTeamIdToSchoolId(localProvider.get());
  }

  public static VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory create(
      Provider<VkNationalTournamentLocalDataSource> localProvider) {
    return new VkLocalServiceModule_ProvidesTransformNationalTeamIdToSchoolIdFactory(localProvider);
  }

  public static TransformNationalTeamIdToSchoolId providesTransformNationalTeamIdToSchoolId(
      VkNationalTournamentLocalDataSource local) {
    // The data source is handed to the module method as given; the null check covers only the
    // returned transformer.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesTransformNationalTeamIdToSchoolId(local));
  }
}
