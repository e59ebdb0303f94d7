package com.fenberex.feature.anyteam.service.data.di

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository
import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepositoryImpl
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepositoryImpl
import dagger.Binds
import dagger.Module

/**
 * Callers get repositories by interface; changing an implementation only means changing the
 * parameter type in one of these methods.
 */
@Module
abstract class RepositoryModule {

    @Binds
    abstract fun bindsAnyteamCommentRepository(
        repositoryImpl: AnyteamCommentRepositoryImpl
    ): AnyteamCommentRepository

    @Binds
    abstract fun bindsAnyteamAuthRepository(
        repositoryImpl: AnyteamAuthRepositoryImpl
    ): AnyteamAuthRepository
}
