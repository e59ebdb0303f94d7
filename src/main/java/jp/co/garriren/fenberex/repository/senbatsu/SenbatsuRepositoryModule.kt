package jp.co.garriren.fenberex.repository.senbatsu

import dagger.Binds
import dagger.Module

@Module
abstract class SenbatsuRepositoryModule {
    @Binds
    abstract fun bindsSenbatsuRepository(
        impl: SenbatsuRepositoryImpl,
    ): SenbatsuRepository
}
