/*
 * Builds VodChooserViewModel for Dagger: get pulls a repository from the stored provider and
 * passes it to the static newInstance, which calls the constructor.
 */
package jp.co.vk.ui.video.vod.chooser;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkTournamentRepository;

public final class VodChooserViewModel_Factory implements Factory<VodChooserViewModel> {
  private final Provider<VkTournamentRepository> repoProvider;

  public VodChooserViewModel_Factory(Provider<VkTournamentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VodChooserViewModel get() {
    // Each call reads the provider again and builds a new view model, so any reuse of the
    // repository depends on that provider.
    return newInstance(repoProvider.get());
  }

  public static VodChooserViewModel_Factory create(
      Provider<VkTournamentRepository> repoProvider) {
    return new VodChooserViewModel_Factory(repoProvider);
  }

  public static VodChooserViewModel newInstance(VkTournamentRepository repo) {
    return new VodChooserViewModel(repo);
  }
}
