/*
 * Hilt module in the singleton component that binds each use-case interface to its internal
 * implementation, so callers inject only the interfaces and never construct the Impl classes.
 */
package com.fenberex.feature.auid.service.usecase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class AudIdLogUseCaseModule {
    @Binds
    abstract fun bindsSendAuIdLogUseCase(impl: SendAuIdLogUseCaseImpl): SendAuIdLogUseCase

    @Binds
    abstract fun bindsSendAllAuIdLogUseCase(impl: SendAllAuIdLogUseCaseImpl): SendAllAuIdLogUseCase

    @Binds
    abstract fun bindsCommitAuIdLogUseCase(impl: CommitAuIdLogUseCaseImpl): CommitAuIdLogUseCase
}
