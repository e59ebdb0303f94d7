/*
 * Binds SenbatsuRepository to SenbatsuRepositoryImpl in the singleton component, so injecting the
 * interface yields the implementation.
 */
package jp.co.garriren.fenberex.repository.senbatsu

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SenbatsuRepositoryModule {
    @Binds
    abstract fun bindsSenbatsuRepository(
        impl: SenbatsuRepositoryImpl,
    ): SenbatsuRepository
}
