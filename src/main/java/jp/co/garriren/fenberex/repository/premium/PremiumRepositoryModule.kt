/*
 * Hilt module installed in the singleton component that binds PremiumRepositoryImpl wherever
 * PremiumRepository is requested.
 */
package jp.co.garriren.fenberex.repository.premium

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class PremiumRepositoryModule {
    @Binds
    abstract fun bindsPremiumRepository(impl: PremiumRepositoryImpl): PremiumRepository
}
