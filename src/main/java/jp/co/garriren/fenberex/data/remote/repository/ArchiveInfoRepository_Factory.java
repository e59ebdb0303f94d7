/*
 * Creates ArchiveInfoRepository objects for Dagger. get pulls an InhighApi from the provider and
 * calls the repository constructor, so each get makes a new repository.
 */
package jp.co.garriren.fenberex.data.remote.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.InhighApi;

public final class ArchiveInfoRepository_Factory implements Factory<ArchiveInfoRepository> {
  private final Provider<InhighApi> apiProvider;

  public ArchiveInfoRepository_Factory(Provider<InhighApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ArchiveInfoRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ArchiveInfoRepository_Factory create(Provider<InhighApi> apiProvider) {
    return new ArchiveInfoRepository_Factory(apiProvider);
  }

  /**
   * Static, so a repository can be built from an InhighApi already in hand without going through
   * the provider.
   */
  public static ArchiveInfoRepository newInstance(InhighApi api) {
    return new ArchiveInfoRepository(api);
  }
}
