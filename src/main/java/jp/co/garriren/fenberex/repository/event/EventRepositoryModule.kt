/*
 * Binds EventRepositoryImpl to EventRepository in the Hilt singleton component, so injecting the
 * interface supplies this implementation.
 */
package jp.co.garriren.fenberex.repository.event

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class EventRepositoryModule {
    @Binds
    abstract fun bindsEventRepository(impl: EventRepositoryImpl): EventRepository
}
