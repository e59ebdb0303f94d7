/*
 * Supplies ArchiveVideoViewModel instances to Dagger. Each get call asks the stored provider for a
 * VkTournamentRepository and hands it to newInstance, so every call builds a new view model.
 */
package jp.co.vk.ui.video.archive;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkTournamentRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArchiveVideoViewModel_Factory implements Factory<ArchiveVideoViewModel> {
  // Held unresolved; the repository is requested only inside get, once per call.
  private final Provider<VkTournamentRepository> repoProvider;

  public ArchiveVideoViewModel_Factory(Provider<VkTournamentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ArchiveVideoViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ArchiveVideoViewModel_Factory create(
      Provider<VkTournamentRepository> repoProvider) {
    return new ArchiveVideoViewModel_Factory(repoProvider);
  }

  public static ArchiveVideoViewModel newInstance(VkTournamentRepository repo) {
    return new ArchiveVideoViewModel(repo);
  }
}
