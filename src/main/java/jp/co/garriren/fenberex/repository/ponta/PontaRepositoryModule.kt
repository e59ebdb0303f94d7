package jp.co.garriren.fenberex.repository.ponta

import dagger.Binds
import dagger.Module

@Module
abstract class PontaRepositoryModule {
    @Binds
    abstract fun bindsPontaRepository(impl: PontaRepositoryImpl): PontaRepository
}
