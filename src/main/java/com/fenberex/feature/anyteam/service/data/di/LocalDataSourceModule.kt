/*
 * Binds the authentication and session local data source interfaces to their Impl classes in the
 * application-wide component. A class that asks for an interface gets the matching Impl, built
 * through its injectable constructor.
 */
package com.fenberex.feature.anyteam.service.data.di

import com.fenberex.feature.anyteam.service.data.local.AuthLocalDataSource
import com.fenberex.feature.anyteam.service.data.local.AuthLocalDataSourceImpl
import com.fenberex.feature.anyteam.service.data.local.YellSessionDataSource
import com.fenberex.feature.anyteam.service.data.local.YellSessionDataSourceImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class LocalDataSourceModule {

    /**
     * Neither this binding nor AuthLocalDataSourceImpl carries a scope, so each injection point
     * gets a new instance wrapping the injected persistence.
     */
    @Binds
    abstract fun bindsAuthLocalDataSource(
        impl : AuthLocalDataSourceImpl
    ) : AuthLocalDataSource

    @Binds
    abstract fun bindsYellSessionDataSource(
        impl : YellSessionDataSourceImpl
    ) : YellSessionDataSource
}
