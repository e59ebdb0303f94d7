/*
 * Builds NationalTournamentStatsViewModel instances for Dagger. The factory keeps one provider for
 * each constructor dependency. On each get() it takes a value from both providers and passes them
 * to newInstance, which calls the constructor. create() wires up a factory from providers, while
 * newInstance builds the ViewModel straight from dependencies that are already resolved.
 */
package jp.co.vk.ui.stats;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.repository.VkTournamentRepository;
import jp.co.vk.ui.util.analytics.VkAnalyticsSender;

public final class NationalTournamentStatsViewModel_Factory implements Factory<NationalTournamentStatsViewModel> {
  /**
   * Both providers are final and set once in the constructor, one for each ViewModel constructor
   * parameter.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<VkTournamentRepository> repoProvider;

  public NationalTournamentStatsViewModel_Factory(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<VkTournamentRepository> repoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public NationalTournamentStatsViewModel get() {
    // Asks each provider on every call, analytics first, so the ViewModel returned is always new.
    return newInstance(analyticsProvider.get(), repoProvider.get());
  }

  public static NationalTournamentStatsViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<VkTournamentRepository> repoProvider) {
    return new NationalTournamentStatsViewModel_Factory(analyticsProvider, repoProvider);
  }

  public static NationalTournamentStatsViewModel newInstance(VkAnalyticsSender analytics,
      VkTournamentRepository repo) {
    return new NationalTournamentStatsViewModel(analytics, repo);
  }
}
