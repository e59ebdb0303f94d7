/*
 * Assembles PremiumRepositoryImpl for Dagger from three dependencies: a coroutine dispatcher, a
 * premium product acquisition status resource and a premium tournament pass acquisition cache.
 * Each comes from its own provider, which the constructor and create only store. get() resolves
 * all three and passes them to newInstance, which calls the repository constructor.
 */
package jp.co.garriren.fenberex.repository.premium;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.local.cache.PremiumTournamentPassAcquisitionCache;
import jp.co.garriren.fenberex.data.remote.resource.premium.PremiumProductAcquisitionStatusResource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PremiumRepositoryImpl_Factory implements Factory<PremiumRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<PremiumProductAcquisitionStatusResource> premiumProductAcquisitionStatusResourceProvider;

  private final Provider<PremiumTournamentPassAcquisitionCache> premiumTournamentPassAcquisitionCacheProvider;

  public PremiumRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<PremiumProductAcquisitionStatusResource> premiumProductAcquisitionStatusResourceProvider,
      Provider<PremiumTournamentPassAcquisitionCache> premiumTournamentPassAcquisitionCacheProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.premiumProductAcquisitionStatusResourceProvider = premiumProductAcquisitionStatusResourceProvider;
    this.premiumTournamentPassAcquisitionCacheProvider = premiumTournamentPassAcquisitionCacheProvider;
  }

  @Override
  public PremiumRepositoryImpl get() {
    // Java evaluates arguments left to right, so the providers are asked in the order dispatcher,
    // resource, cache. If one of them throws, the later ones are not called and no repository is
    // built.
    return newInstance(ioDispatcherProvider.get(), premiumProductAcquisitionStatusResourceProvider.get(), premiumTournamentPassAcquisitionCacheProvider.get());
  }

  public static PremiumRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<PremiumProductAcquisitionStatusResource> premiumProductAcquisitionStatusResourceProvider,
      Provider<PremiumTournamentPassAcquisitionCache> premiumTournamentPassAcquisitionCacheProvider) {
    return new PremiumRepositoryImpl_Factory(ioDispatcherProvider, premiumProductAcquisitionStatusResourceProvider, premiumTournamentPassAcquisitionCacheProvider);
  }

  /**
   * Parameter order must match the repository constructor. The dispatcher, resource and cache are
   * distinct types, so swapping two of them would not compile.
   */
  public static PremiumRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      PremiumProductAcquisitionStatusResource premiumProductAcquisitionStatusResource,
      PremiumTournamentPassAcquisitionCache premiumTournamentPassAcquisitionCache) {
    return new PremiumRepositoryImpl(ioDispatcher, premiumProductAcquisitionStatusResource, premiumTournamentPassAcquisitionCache);
  }
}
