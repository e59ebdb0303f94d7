/*
 * Dagger factory for VkNationalTournamentLocalDataSource, the type the
 * TransformNationalTeamIdToSchoolId factory takes as its input; it calls the module singleton with
 * no arguments and keeps no state.
 */
package jp.co.vk.service.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory implements Factory<VkNationalTournamentLocalDataSource> {
  @Override
  public VkNationalTournamentLocalDataSource get() {
    return providesVkNationalTournamentLocalDataSource();
  }

  public static VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory create() {
    // Returns the same factory object every time, created once by the lazy holder.
    return InstanceHolder.INSTANCE;
  }

  public static VkNationalTournamentLocalDataSource providesVkNationalTournamentLocalDataSource() {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(VkLocalServiceModule.INSTANCE.providesVkNationalTournamentLocalDataSource());
  }

  private static final class InstanceHolder {
    static final VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory INSTANCE = new VkLocalServiceModule_ProvidesVkNationalTournamentLocalDataSourceFactory();
  }
}
