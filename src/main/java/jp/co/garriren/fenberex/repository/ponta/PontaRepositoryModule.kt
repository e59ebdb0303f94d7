/*
 * Tells Hilt, in the singleton component, to supply PontaRepositoryImpl wherever PontaRepository
 * is injected.
 */
package jp.co.garriren.fenberex.repository.ponta

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class PontaRepositoryModule {
    @Binds
    abstract fun bindsPontaRepository(impl: PontaRepositoryImpl): PontaRepository
}
