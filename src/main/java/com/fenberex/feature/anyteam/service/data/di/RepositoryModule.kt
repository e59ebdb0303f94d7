/*
 * Maps the comment and authentication repository interfaces to their Impl classes in the
 * application-wide component. Screens and use cases can then depend on the interfaces alone, while
 * Dagger supplies the concrete repositories.
 */
package com.fenberex.feature.anyteam.service.data.di

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository
import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepositoryImpl
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * Internal like the comment data source binding. Any scoping of the repository would have to
     * come from the Impl class, since none is declared here.
     */
    @Binds
    internal abstract fun bindsAnyteamCommentRepository(
        repositoryImpl: AnyteamCommentRepositoryImpl
    ): AnyteamCommentRepository

    @Binds
    abstract fun bindsAnyteamAuthRepository(
        repositoryImpl: AnyteamAuthRepositoryImpl
    ): AnyteamAuthRepository
}
