/*
 * Supplies singleton-scoped remote API clients to the Hilt application component. Both service
 * providers get the same setup, with debug logging off and Dispatchers.IO as their dispatcher, and
 * both take the injected VkStatusPersistence. VkSpblApi wraps a service that its factory builds
 * from an injected config, together with the auth persistence and the static resource API. Each
 * config and persistence parameter must already be bound somewhere in the component, or Dagger
 * fails at compile time.
 */
package jp.co.vk.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence
import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence
import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.api.VkSpblApi
import jp.co.vk.service.remote.api.VkSpblApiServiceConfig
import jp.co.vk.service.remote.api.VkSpblApiServiceFactory
import jp.co.vk.service.remote.api.national.VkNationalTournamentApiServiceProvider
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApi
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiBuilder
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiConfig
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object VkApiModule {

    @Provides
    @Singleton
    fun provideVkApiProvider(
        vkStatusPersistence: VkStatusPersistence
    ): VkApiServiceProvider = VkApiServiceProvider(
        showDebugLog = false,
        ioDisPatcher = Dispatchers.IO,
        vkStatusPersistence = vkStatusPersistence
    )

    /**
     * The factory's build() runs only once, when this singleton is first requested. Its result is
     * passed in as spblApi and is not exposed as a binding of its own.
     */
    @Provides
    @Singleton
    fun provideVkSpblApi(
        spblApiConfig: VkSpblApiServiceConfig,
        vkAuth: VkAuthPersistence,
        spblStaticResourceApi: SpblStaticResourceApi
    ): VkSpblApi = VkSpblApi(
        vkAuth = vkAuth,
        spblApi = VkSpblApiServiceFactory(spblApiConfig).build(),
        spblStaticResourceApi = spblStaticResourceApi
    )

    /**
     * The builder is made from the injected config and thrown away after build(). Only the built
     * VkSpblNationalScoreApi stays in the graph.
     */
    @Provides
    @Singleton
    fun providesVkSpblNationalScoreApi(
        apiConfig: VkSpblNationalScoreApiConfig
    ): VkSpblNationalScoreApi {
        return VkSpblNationalScoreApiBuilder(apiConfig = apiConfig).build()
    }

    /**
     * Takes the same arguments as provideVkApiProvider but returns a separate provider type, so
     * the two bindings never clash.
     */
    @Provides
    @Singleton
    fun providesVkNationalTournamentApiServiceProvider(
        vkStatusPersistence: VkStatusPersistence
    ): VkNationalTournamentApiServiceProvider = VkNationalTournamentApiServiceProvider(
        showDebugLog = false,
        ioDisPatcher = Dispatchers.IO,
        vkStatusPersistence = vkStatusPersistence
    )
}
