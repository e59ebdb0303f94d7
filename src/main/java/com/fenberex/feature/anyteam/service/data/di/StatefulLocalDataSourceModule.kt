/*
 * Creates by hand the in-memory data sources that keep their values in StateFlow fields, and
 * scopes each as a singleton. Every injection point therefore reads and writes the same cached
 * values for the life of the application component.
 */
package com.fenberex.feature.anyteam.service.data.di

import com.fenberex.feature.anyteam.service.data.local.AnyteamServiceLocalDataSource
import com.fenberex.feature.anyteam.service.data.local.AnyteamServiceLocalDataSourceImpl
import com.fenberex.feature.anyteam.service.data.local.CommentLocalDataSource
import com.fenberex.feature.anyteam.service.data.local.CommentLocalDataSourceImpl
import com.fenberex.feature.anyteam.service.data.local.UserLocalDataSource
import com.fenberex.feature.anyteam.service.data.local.UserLocalDataSourceImpl
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object StatefulLocalDataSourceModule {

    // StateFlow でデータを保持するため、
    // 依存性注入で必ず同じインスタンスになるようにする

    @Provides
    @Singleton
    fun providesAuthLocalDataSource() : CommentLocalDataSource {
        // Dagger keys this binding by its return type, CommentLocalDataSource, so the method name
        // plays no part in resolution. The instance starts with an empty (null) NG word list.
        return CommentLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesAnyteamServiceLocalDataSource() : AnyteamServiceLocalDataSource {
        // Starts with both the privacy policy and the terms list null until a caller stores them.
        return AnyteamServiceLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesUserLocalDataSource() : UserLocalDataSource {
        // Starts with a null NG user list until setNgUserList is called.
        return UserLocalDataSourceImpl()
    }
}
