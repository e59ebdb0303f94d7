/*
 * Hilt module that binds AuthenticationRepositoryImpl to AuthenticationRepository in the singleton
 * component, so injecting the interface gives that implementation.
 */
package jp.co.garriren.fenberex.repository.auth

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthenticationRepositoryModule {
    @Binds
    abstract fun bindsAuthenticationRepository(impl: AuthenticationRepositoryImpl): AuthenticationRepository
}
