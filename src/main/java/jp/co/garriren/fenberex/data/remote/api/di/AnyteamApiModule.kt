/*
 * Registers a Hilt provider in the singleton component that builds AnyteamApi from an
 * AnyteamApiConfig, which the graph must also supply.
 */
package jp.co.garriren.fenberex.data.remote.api.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiBuilder
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig

@Module
@InstallIn(SingletonComponent::class)
object AnyteamApiModule {
    @Provides
    @Singleton
    fun providesApi(config: AnyteamApiConfig): AnyteamApi = AnyteamApiBuilder(config).build()
}
