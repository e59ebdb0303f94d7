/*
 * Binds LiveRepositoryImpl to LiveRepository in the Hilt singleton component, so injecting the
 * interface supplies this implementation.
 */
package jp.co.garriren.fenberex.repository.live

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class LiveRepositoryModule {
    @Binds
    abstract fun bindsLiveRepository(impl: LiveRepositoryImpl): LiveRepository
}
