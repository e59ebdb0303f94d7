/*
 * Maps the comment and user remote data source interfaces to their Impl classes for the
 * application-wide component. Dagger resolves each binding only by its parameter and return types.
 */
package com.fenberex.feature.anyteam.service.data.di

import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSource
import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSourceImpl
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSource
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSourceImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RemoteDataSourceModule {

    /**
     * Marked internal, unlike the user binding below. Dagger still uses it, because wiring depends
     * on the types and not on the function's visibility or name.
     */
    @Binds
    internal abstract fun bindsCommentListRemoteDataSource(
        impl: CommentRemoteDataSourceImpl
    ): CommentRemoteDataSource

    @Binds
    abstract fun bindsUserRemoteDataSource(
        impl: UserRemoteDataSourceImpl
    ): UserRemoteDataSource
}
