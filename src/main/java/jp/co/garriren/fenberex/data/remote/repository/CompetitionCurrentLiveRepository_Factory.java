/*
 * Builds CompetitionCurrentLiveRepository for Dagger. get pulls a CompetitionCurrentLiveApi from
 * the provider and passes it through newInstance to the repository constructor. Every get call
 * constructs a fresh repository, because this class caches nothing between calls.
 */
package jp.co.garriren.fenberex.data.remote.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.CompetitionCurrentLiveApi;

public final class CompetitionCurrentLiveRepository_Factory implements Factory<CompetitionCurrentLiveRepository> {
  private final Provider<CompetitionCurrentLiveApi> competitionCurrentLiveApiProvider;

  public CompetitionCurrentLiveRepository_Factory(
      Provider<CompetitionCurrentLiveApi> competitionCurrentLiveApiProvider) {
    this.competitionCurrentLiveApiProvider = competitionCurrentLiveApiProvider;
  }

  @Override
  public CompetitionCurrentLiveRepository get() {
    return newInstance(competitionCurrentLiveApiProvider.get());
  }

  public static CompetitionCurrentLiveRepository_Factory create(
      Provider<CompetitionCurrentLiveApi> competitionCurrentLiveApiProvider) {
    return new CompetitionCurrentLiveRepository_Factory(competitionCurrentLiveApiProvider);
  }

  /**
   * Builds the repository directly from the given API, with no provider lookup and no null check.
   */
  public static CompetitionCurrentLiveRepository newInstance(
      CompetitionCurrentLiveApi competitionCurrentLiveApi) {
    return new CompetitionCurrentLiveRepository(competitionCurrentLiveApi);
  }
}
