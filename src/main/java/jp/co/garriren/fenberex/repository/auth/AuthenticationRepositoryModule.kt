package jp.co.garriren.fenberex.repository.auth

import dagger.Binds
import dagger.Module

@Module
abstract class AuthenticationRepositoryModule {
    @Binds
    abstract fun bindsAuthenticationRepository(impl: AuthenticationRepositoryImpl): AuthenticationRepository
}
