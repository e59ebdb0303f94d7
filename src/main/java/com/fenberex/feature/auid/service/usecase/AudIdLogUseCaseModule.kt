package com.fenberex.feature.auid.service.usecase

import dagger.Binds
import dagger.Module

/**
 * Binds each use-case interface to its internal impl, so callers depend only on interfaces.
 */
@Module
internal abstract class AudIdLogUseCaseModule {
    @Binds
    abstract fun bindsSendAuIdLogUseCase(impl: SendAuIdLogUseCaseImpl): SendAuIdLogUseCase

    @Binds
    abstract fun bindsSendAllAuIdLogUseCase(impl: SendAllAuIdLogUseCaseImpl): SendAllAuIdLogUseCase

    @Binds
    abstract fun bindsCommitAuIdLogUseCase(impl: CommitAuIdLogUseCaseImpl): CommitAuIdLogUseCase
}
