package jp.co.garriren.fenberex.usecase.auth

import dagger.Binds
import dagger.Module

/**
 * [AuthenticationRepository]に関するUseCaseをインジェクションするためのmodule
 */
@Suppress("UNUSED")
@Module
abstract class AuthUseCaseModule {

    /**
     * Each binding lets callers inject the interface while Dagger supplies the Impl.
     */
    @Binds
    abstract fun bindsGetUserAuthUseCase(impl: GetUserAuthUseCaseImpl): GetUserAuthUseCase

    @Binds
    abstract fun bindsObserveUserAuthUseCase(impl: ObserveUserAuthUseCaseImpl): ObserveUserAuthUseCase
}
