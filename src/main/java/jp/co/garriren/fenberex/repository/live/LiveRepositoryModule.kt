package jp.co.garriren.fenberex.repository.live

import dagger.Binds
import dagger.Module

@Module
internal abstract class LiveRepositoryModule {
    /**
     * Lets callers inject LiveRepository and receive LiveRepositoryImpl.
     */
    @Binds
    abstract fun bindsLiveRepository(impl: LiveRepositoryImpl): LiveRepository
}
