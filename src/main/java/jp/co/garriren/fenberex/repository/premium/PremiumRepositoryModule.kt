package jp.co.garriren.fenberex.repository.premium

import dagger.Binds
import dagger.Module

@Module
internal abstract class PremiumRepositoryModule {
    /**
     * Makes Dagger supply PremiumRepositoryImpl wherever PremiumRepository is injected.
     */
    @Binds
    abstract fun bindsPremiumRepository(impl: PremiumRepositoryImpl): PremiumRepository
}
