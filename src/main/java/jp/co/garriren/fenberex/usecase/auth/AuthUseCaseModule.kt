/*
 * Hilt module that binds the auth use case interfaces to their implementations in the singleton
 * component.
 */
package jp.co.garriren.fenberex.usecase.auth

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * [AuthenticationRepository]に関するUseCaseをインジェクションするためのmodule
 */
@Suppress("UNUSED")
@Module
@InstallIn(SingletonComponent::class)
abstract class AuthUseCaseModule {

    @Binds
    abstract fun bindsGetUserAuthUseCase(impl: GetUserAuthUseCaseImpl): GetUserAuthUseCase

    @Binds
    abstract fun bindsObserveUserAuthUseCase(impl: ObserveUserAuthUseCaseImpl): ObserveUserAuthUseCase
}
