/*
 * Hilt module in the singleton component that supplies shared services to the app. It provides the
 * coroutine dispatchers, an app-wide scope, navigation into the in-app web view, and analytics
 * senders backed by a Kinesis recorder. It also supplies the base URLs of the remote APIs and
 * image assets. Each API base URL comes from storedOrigin when VKEnvironmentModule has stored one;
 * otherwise it falls back to the constants below, which IS_DEV switches between dev and production
 * hosts. Most providers are singletons, so the values they return stay fixed for the life of the
 * process once first built.
 */
package com.fenberex.di

import android.content.Context
import android.content.Intent
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorderConfig
import com.amazonaws.regions.Regions
import com.fenberex.VKEnvironmentModule
import com.fenberex.VkWebViewActivity
import com.fenberex.analytics.AnalyticsSenderImpl
import com.fenberex.analytics.AuIdLogRepositoryImpl
import com.fenberex.analytics.FirebaseSenderImpl
import com.fenberex.feature.auid.service.repository.AuIdLogRepository
import com.fenberex.feature.auid.service.usecase.SendAuIdLogUseCase
import com.fenberex.feature.navigation.SpblNavigator
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig
import jp.co.garriren.fenberex.data.remote.api.anyteam.CommentPathKey
import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig
import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig
import jp.co.garriren.fenberex.legacy.utils.VKCommentPathKeyHolder
import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProvider
import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProviderImpl
import jp.co.vk.service.remote.api.VkSpblApiServiceConfig
import jp.co.vk.service.remote.api.VkStatusApiService
import jp.co.vk.service.remote.api.VkStatusApiServiceConfig
import jp.co.vk.service.remote.api.VkStatusApiServiceFactory
import jp.co.vk.service.remote.api.auth.VkAuthorizationInterceptor
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiConfig
import jp.co.vk.ui.ad.VkAdSettingProvider
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import com.fenberex.core.di.AppCoroutineScope
import com.fenberex.core.di.AppVersionCode
import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.core.di.IoDispatcher
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.vk.usecase.extraLive.NationalExtraLiveImageUrl
import jp.co.vk.usecase.vod.VodCategoryBottomBannerImageUrl
import jp.co.vk.usecase.vod.VodCategoryScheduleImageUrl
import jp.co.vk.usecase.vod.VodCategoryTopBannerImageUrl

@Module
@InstallIn(SingletonComponent::class)
object VkModule {

    /**
     * Chooses dev or production for every host, status file and ad unit ID below, all at once.
     */
    internal val IS_DEV = false

    /**
     * The origin ends in a slash, so API_BASE_URL can append api/ directly and still end in a
     * slash; the Anyteam config uses the origin as is.
     */
    private val API_ORIGIN_URL = if (IS_DEV) "https://dev-api.gamecast.example/" else "https://api.gamecast.example/"
    private val API_BASE_URL = API_ORIGIN_URL + "api/"
    /**
     * Unlike the API origin, the image base has no trailing slash, and
     * provideStaticResourceApiConfig trims a stored origin to the same form.
     */
    private val IMG_BASE_URL = if (IS_DEV) "https://dev-img.gamecast.example" else "https://img.gamecast.example"
    /**
     * Has no dev variant and no trailing slash; it is used by the batter info provider when no
     * origin is stored.
     */
    private val BATTER_INFO_BASE_URL = "https://www-android.fieldstream.example"
    private val EXTRA_LIVE_IMAGE_URL = if (IS_DEV) {
        "https://dev-img.gamecast.example/vk/img/carousel/vk_halftime_extra_live.png"
    } else {
        "https://img.gamecast.example/vk/img/carousel/vk_halftime_extra_live.png"
    }
    private val VOD_CATEGORY_TOP_BANNER_IMAGE_URL = if (IS_DEV) {
        "https://dev-img.gamecast.example/vk/img/ouen_koshien/ouen_koshien_top_banner.webp"
    } else {
        "https://img.gamecast.example/vk/img/ouen_koshien/ouen_koshien_top_banner.webp"
    }
    private val VOD_CATEGORY_BOTTOM_BANNER_IMAGE_URL = if (IS_DEV) {
        "https://dev-img.gamecast.example/vk/img/ouen_koshien/ouen_koshien_bottom_banner.webp"
    } else {
        "https://img.gamecast.example/vk/img/ouen_koshien/ouen_koshien_bottom_banner.webp"
    }
    private val VOD_CATEGORY_SCHEDULE_IMAGE_URL = if (IS_DEV) {
        "https://dev-img.gamecast.example/vk/img/ouen_koshien/ouen_koshien_schedule.webp"
    } else {
        "https://img.gamecast.example/vk/img/ouen_koshien/ouen_koshien_schedule.webp"
    }

    /**
     * The base URL that VKEnvironmentModule.setEnvironment stored, which stands for the origin of
     * every API below; null while none is stored.
     */
    private fun storedOrigin(context: Context): String? = VKEnvironmentModule.getStoredUrl(context)

    /**
     * Unlike the other APIs, the status base URL takes the stored origin as is, with no api/
     * suffix and no trimming.
     */
    private fun getVkStatusBaseUrl(context: Context): String {
        // A stored override wins; otherwise dev uses the mock URL.
        return storedOrigin(context) ?: if (IS_DEV) {
            "https://dev-img.gamecast.example/_mock/vk_test/"
        } else {
            "https://s3-android.fieldstream.example/99/"
        }
    }

    /**
     * The endpoint is read by its own call apart from the URL, so either one can be overridden
     * without the other.
     */
    private fun getVkStatusEndpoint(context: Context): String {
        // A stored override wins; otherwise dev uses the test file.
        return VKEnvironmentModule.getStoredEndpoint(context) ?: if (IS_DEV) {
            "status_test.json"
        } else {
            "status.json"
        }
    }

    @Provides
    @Singleton
    fun provideSpblNavigator(
        @ApplicationContext context: Context,
    ): SpblNavigator {
        // Both methods start the same VkWebViewActivity for the given URL; FLAG_ACTIVITY_NEW_TASK
        // is needed because the application context has no activity task to start from.
        return object : SpblNavigator {
            override fun showPage(url: String) {
                context.startActivity(
                    VkWebViewActivity.createIntent(context, url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }

            override fun showVkWebView(url: String) {
                context.startActivity(
                    VkWebViewActivity.createIntent(context, url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }

    @Provides
    @Singleton
    fun provideVkAdSettingProvider(): VkAdSettingProvider {
        return object : VkAdSettingProvider {
            override fun provideBannerUnitId(): String {
                // Chosen from IS_DEV each time the banner unit ID is asked for.
                return if (IS_DEV) {
                    "YOUR_TEST_BANNER_AD_UNIT_ID"
                } else {
                    "YOUR_BANNER_AD_UNIT_ID"
                }
            }
        }
    }

    /**
     * Used for blocking work; AuIdLogRepositoryImpl below receives it.
     */
    @Provides
    @Singleton
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * FirebaseSenderImpl in provideAnalyticsEventSender receives this dispatcher.
     */
    @Provides
    @Singleton
    @DefaultDispatcher
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failing child does not
     * cancel its siblings; nothing here cancels it, so it lives as long as the process.
     */
    @Provides
    @Singleton
    @AppCoroutineScope
    fun provideAppCoroutineScope(): CoroutineScope = MainScope()

    /**
     * Builds the sender from three parts: the app-wide scope, a Firebase sender on the default
     * dispatcher, and the AuId log use case.
     */
    @Provides
    @Singleton
    @Suppress("ktlint:standard:max-line-length")
    fun provideAnalyticsEventSender(
        @ApplicationContext context: Context,
        @AppCoroutineScope appScope: CoroutineScope,
        @DefaultDispatcher defaultDispatcher: CoroutineDispatcher,
        sendAuIdLog: SendAuIdLogUseCase,
    ): AnalyticsEventSender =
        AnalyticsSenderImpl(
            appScope,
            FirebaseSenderImpl(context, defaultDispatcher),
            sendAuIdLog,
        )

    /**
     * Builds a recorder that keeps records in context.cacheDir, which the system may clear when
     * storage runs low, and uses Cognito credentials from the same region as the stream.
     */
    @Provides
    @Singleton
    fun provideKinesisRecorder(
        @ApplicationContext context: Context,
    ): AbstractKinesisRecorder {
        val regions = Regions.AP_NORTHEAST_1
        val credentialsProvider =
            CognitoCachingCredentialsProvider(
                context,
                "ap-northeast-1:YOUR_IDENTITY_POOL_ID",
                regions,
            )

        // A single key from 0 to 999999 is drawn when the singleton is built, so all records from
        // one process share a partition key, and a new key is drawn after each restart.
        val partitionKey = Random.nextLong(0, 1000000L)
        return KinesisRecorder(
            context.cacheDir,
            regions,
            credentialsProvider,
            KinesisRecorderConfig()
                .withPartitionKey(partitionKey.toString()),
        )
    }

    @Provides
    @Singleton
    @Suppress("ktlint:standard:max-line-length")
    fun provideAuIdLogRepository(
        @ApplicationContext context: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        kinesisRecorder: AbstractKinesisRecorder,
    ): AuIdLogRepository =
        AuIdLogRepositoryImpl(
            context = context,
            ioDispatcher,
            kinesisRecorder,
        )

    /**
     * Passes property references rather than values, so the interceptor reads uniqueId and token
     * from VkAuthPersistence whenever it calls them, not once here.
     */
    @Provides
    @Singleton
    fun provideVkSpblApiServiceConfig(
        @ApplicationContext context: Context,
        vkAuth: VkAuthPersistence,
    ): VkSpblApiServiceConfig {
        // api/ is appended with no separator, so a stored origin must end in a slash, as
        // API_ORIGIN_URL does, to produce a correct path.
        return VkSpblApiServiceConfig(
            baseUrl = storedOrigin(context)?.plus("api/") ?: API_BASE_URL,
            showDebugLog = false,
            interceptors = listOf(
                VkAuthorizationInterceptor(
                    uuidProvider = vkAuth::uniqueId,
                    tokenProvider = vkAuth::token,
                ),
            ),
        )
    }

    @Provides
    @Singleton
    fun provideVkSpblNationalScoreApiConfig(
        @ApplicationContext context: Context,
    ): VkSpblNationalScoreApiConfig {
        // Shares its base URL rule with the Spbl API configs, so one stored origin moves all three
        // together.
        return VkSpblNationalScoreApiConfig(
            baseUrl = storedOrigin(context)?.plus("api/") ?: API_BASE_URL,
            showDebugLog = false,
        )
    }

    /** The Spbl API of the garriren data layer (articles…), on the same origin as VK's Spbl API. */
    @Provides
    @Singleton
    fun provideSpblApiConfig(
        @ApplicationContext context: Context,
    ): ApiConfig {
        return ApiConfig(
            baseUrl = storedOrigin(context)?.plus("api/") ?: API_BASE_URL,
            showDebugLog = false,
        )
    }

    @Provides
    @Singleton
    fun provideStaticResourceApiConfig(
        @ApplicationContext context: Context,
    ): StaticResourceApiConfig {
        // trimEnd removes every trailing slash, so a stored origin ending in "//" loses both
        // slashes and matches IMG_BASE_URL's form.
        return StaticResourceApiConfig(
            baseUrl = storedOrigin(context)?.trimEnd('/') ?: IMG_BASE_URL,
            showDebugLog = false,
        )
    }

    @Provides
    @Singleton
    fun provideAnyteamApiConfig(
        @ApplicationContext context: Context,
    ): AnyteamApiConfig {
        // Uses the bare origin with its slash kept and no api/ suffix.
        return AnyteamApiConfig(
            baseUrl = storedOrigin(context) ?: API_ORIGIN_URL,
            showDebugLog = false,
        )
    }

    /**
     * Not a singleton, so each injection reads VKCommentPathKeyHolder.key again and picks up a key
     * changed after earlier objects were built.
     */
    @Provides
    fun provideCommentPathKey(): CommentPathKey {
        return CommentPathKey(VKCommentPathKeyHolder.key)
    }

    /**
     * Singleton, so a stored URL or endpoint changed later takes effect only after the process
     * restarts.
     */
    @Provides
    @Singleton
    fun provideVkStatusApiServiceConfig(
        @ApplicationContext context: Context,
    ): VkStatusApiServiceConfig {
        return VkStatusApiServiceConfig(
            baseUrl = getVkStatusBaseUrl(context),
            showDebugLog = false,
            statusEndPoint = getVkStatusEndpoint(context),
        )
    }

    @Provides
    @Singleton
    fun provideVkStatusApiService(
        config: VkStatusApiServiceConfig,
    ): VkStatusApiService {
        // Built from the singleton config above, so the service keeps the URL and endpoint that
        // were fixed when that config was first created.
        return VkStatusApiServiceFactory(config).create()
    }

    @Provides
    @Singleton
    fun provideVkNationalStatsBatterInfoUrlProvider(
        @ApplicationContext context: Context,
    ): VkNationalStatsBatterInfoUrlProvider {
        // Trimmed the same way as the static resource base; with no stored origin it falls back to
        // BATTER_INFO_BASE_URL, which is the same in dev and production.
        return VkNationalStatsBatterInfoUrlProviderImpl(storedOrigin(context)?.trimEnd('/') ?: BATTER_INFO_BASE_URL)
    }

    /**
     * These image URLs come only from the IS_DEV constants and ignore any stored origin, unlike
     * the API configs above.
     */
    @Provides
    @Singleton
    @NationalExtraLiveImageUrl
    fun provideNationalExtraLiveImageUrl(): String = EXTRA_LIVE_IMAGE_URL

    @Provides
    @Singleton
    @VodCategoryTopBannerImageUrl
    fun provideVodCategoryTopBannerImageUrl(): String = VOD_CATEGORY_TOP_BANNER_IMAGE_URL

    @Provides
    @Singleton
    @VodCategoryBottomBannerImageUrl
    fun provideVodCategoryBottomBannerImageUrl(): String = VOD_CATEGORY_BOTTOM_BANNER_IMAGE_URL

    @Provides
    @Singleton
    @VodCategoryScheduleImageUrl
    fun provideVodCategoryScheduleImageUrl(): String = VOD_CATEGORY_SCHEDULE_IMAGE_URL

    @Provides
    @Singleton
    @AppVersionCode
    fun provideAppVersionCode(): Int = 1525
}
