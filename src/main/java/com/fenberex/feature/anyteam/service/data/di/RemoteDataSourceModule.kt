package com.fenberex.feature.anyteam.service.data.di

import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSource
import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSourceImpl
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSource
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSourceImpl
import dagger.Binds
import dagger.Module

@Module
abstract class RemoteDataSourceModule {

    @Binds
    abstract fun bindsCommentListRemoteDataSource(
        impl: CommentRemoteDataSourceImpl
    ): CommentRemoteDataSource

    @Binds
    abstract fun bindsUserRemoteDataSource(
        impl: UserRemoteDataSourceImpl
    ): UserRemoteDataSource
}
