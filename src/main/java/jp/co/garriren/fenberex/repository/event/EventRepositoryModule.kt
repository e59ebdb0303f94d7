package jp.co.garriren.fenberex.repository.event

import dagger.Binds
import dagger.Module

@Module
internal abstract class EventRepositoryModule {
    /**
     * Lets callers inject EventRepository and receive EventRepositoryImpl.
     */
    @Binds
    abstract fun bindsEventRepository(impl: EventRepositoryImpl): EventRepository
}
