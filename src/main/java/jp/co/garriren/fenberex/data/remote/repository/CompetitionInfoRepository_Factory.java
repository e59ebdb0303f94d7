/*
 * Creates CompetitionInfoRepository objects for Dagger from an InhighApi, the same API type that
 * ArchiveInfoRepository_Factory in this package uses. get fetches the API from its provider and
 * constructs a new repository on each call.
 */
package jp.co.garriren.fenberex.data.remote.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.InhighApi;

public final class CompetitionInfoRepository_Factory implements Factory<CompetitionInfoRepository> {
  private final Provider<InhighApi> apiProvider;

  public CompetitionInfoRepository_Factory(Provider<InhighApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CompetitionInfoRepository get() {
    return newInstance(apiProvider.get());
  }

  public static CompetitionInfoRepository_Factory create(Provider<InhighApi> apiProvider) {
    return new CompetitionInfoRepository_Factory(apiProvider);
  }

  /**
   * Lets callers that already hold the API skip the provider.
   */
  public static CompetitionInfoRepository newInstance(InhighApi api) {
    return new CompetitionInfoRepository(api);
  }
}
