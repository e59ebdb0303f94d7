/*
 * Supplies Hilt's singleton component with remote API clients, each made by passing a config to
 * its builder and calling build(). Four of the five providers take the same ApiConfig binding, so
 * a change to that config reaches SpblApi, VideoSettingApi, CompetitionCurrentLiveApi and
 * InhighApi together. Only the static resource client reads StaticResourceApiConfig. Every
 * provider is @Singleton, so each client is built at most once per component.
 */
package jp.co.garriren.fenberex.data.remote.api.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import jp.co.garriren.fenberex.data.remote.api.CompetitionCurrentLiveApi
import jp.co.garriren.fenberex.data.remote.api.CompetitionCurrentLiveApiBuilder
import jp.co.garriren.fenberex.data.remote.api.InhighApi
import jp.co.garriren.fenberex.data.remote.api.InhighApiBuilder
import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApiBuilder
import jp.co.garriren.fenberex.data.remote.api.VideoSettingApi
import jp.co.garriren.fenberex.data.remote.api.VideoSettingApiBuilder
import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig
import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApiBuilder

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {
    @Provides
    @Singleton
    fun providesApi(config: ApiConfig): SpblApi = SpblApiBuilder(config).build()

    /**
     * Only provider taking StaticResourceApiConfig, so its base URL can differ from the other
     * clients'.
     */
    @Provides
    @Singleton
    fun providesStaticResourceApi(config: StaticResourceApiConfig): SpblStaticResourceApi =
        SpblStaticResourceApiBuilder(config).build()

    @Provides
    @Singleton
    fun providesVideoSettingApi(config: ApiConfig): VideoSettingApi =
        VideoSettingApiBuilder(config).build()

    @Provides
    @Singleton
    fun providesCompetitionCurrentLiveApi(config: ApiConfig): CompetitionCurrentLiveApi =
        CompetitionCurrentLiveApiBuilder(config).build()

    @Provides
    @Singleton
    fun providesInhighApi(config: ApiConfig): InhighApi =
        InhighApiBuilder(config).build()
}
