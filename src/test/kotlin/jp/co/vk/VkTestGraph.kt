package jp.co.vk

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import dagger.hilt.EntryPoints
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import jp.co.garriren.fenberex.data.local.persistence.PersistenceModule
import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig
import jp.co.garriren.fenberex.data.remote.api.di.ApiModule
import jp.co.vk.di.VkApiModule
import jp.co.vk.repository.VkBookmarkRepositoryImpl
import jp.co.vk.repository.VkExtraLiveRepositoryImpl
import jp.co.vk.repository.VkRepositoryImpl
import jp.co.vk.repository.VkSchoolRepositoryImpl
import jp.co.vk.repository.VkVodVideoRepositoryImpl
import jp.co.vk.service.di.VkAuthEntryPoint
import jp.co.vk.service.local.VkLocalServiceModule as Local
import jp.co.vk.service.local.database.VkDataBaseModule
import jp.co.vk.service.remote.api.VkSpblApiServiceConfig
import jp.co.vk.service.remote.api.VkStatusApiServiceConfig
import jp.co.vk.service.remote.api.VkStatusApiServiceFactory
import jp.co.vk.service.remote.api.auth.VkAuthorizationInterceptor
import jp.co.vk.service.remote.datasource.ExtraLiveRemoteDataSourceImpl
import jp.co.vk.service.remote.datasource.VkBookmarkRemoteDataSourceImpl
import jp.co.vk.service.remote.datasource.VkSchoolRemoteDataSourceImpl
import jp.co.vk.service.remote.datasource.VkStatusRemoteDataSourceImpl
import jp.co.vk.service.remote.datasource.VodVideoRemoteDataSourceImpl
import jp.co.vk.usecase.SyncVkDataUseCaseImpl
import jp.co.vk.usecase.vod.GetVodVideoCategoryListUseCaseImpl
import jp.co.vk.usecase.vod.ProcessVodVideoCategoriesUseCaseImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import localserver.LocalServer
import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProviderImpl
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiConfig
import jp.co.vk.service.remote.datasource.VkNationalGameRemoteDataSourceImpl

/**
 * The VK data layer joined as com.fenberex.di.VkModule and the jp.co.vk modules join it (VkModule waits on
 * VkWebViewActivity to enter the build), with VkAuthPersistence from the Hilt graph that MainApplication builds and
 * every API on the local server, as VKEnvironmentModule.setEnvironment points them.
 */
class VkTestGraph(app: Application, userId: String) {
    val base = LocalServer.start()
    val auth = EntryPoints.get(app, VkAuthEntryPoint::class.java).vkAuthPersistence().apply { uniqueId = userId }
    val db = VkDataBaseModule.providesVkDatabase(app)
    private val spblApi = VkApiModule.provideVkSpblApi(
        VkSpblApiServiceConfig(base + "api/", false, listOf(VkAuthorizationInterceptor(auth::uniqueId, auth::token))),
        auth,
        ApiModule.providesStaticResourceApi(StaticResourceApiConfig(base, false)),
    )
    private val statusConfig = VkStatusApiServiceConfig(base, false, "status.json")
    private val statusPersistence = PersistenceModule.providesVkStatusPersistence(app)
    private val apiProvider = VkApiModule.provideVkApiProvider(statusPersistence)
    private val nonArchive = Local.providesNonArchiveGameIdListLocalDataSource()
    private val appStatus = Local.providesVkAppStatusLocalDataSource(PersistenceModule.providesVkAppStatusPersistence(app))

    val bookmarks = VkBookmarkRepositoryImpl(
        Local.providesVkBookmarkLocalDataSource(CoroutineScope(SupervisorJob() + Dispatchers.Default), db),
        VkBookmarkRemoteDataSourceImpl(spblApi, nonArchive),
    )
    val schools = VkSchoolRepositoryImpl(
        appStatus, Local.providesVkLocalFilterLocalDataSource(db), Local.providesVkPrefectureLocalDataSource(db),
        Local.providesVkPrefectureEventLocalDataSource(), Local.providesVkSchoolLocalDataSource(db),
        Local.providesVkSchoolEventLocalDataSource(), VkSchoolRemoteDataSourceImpl(spblApi),
    )
    val vk = VkRepositoryImpl(
        apiProvider, Local.providesVkStatusLocalDataSource(statusPersistence),
        VkStatusRemoteDataSourceImpl(statusConfig, VkStatusApiServiceFactory(statusConfig).create(), ApiModule.providesStaticResourceApi(StaticResourceApiConfig(base, false))),
        appStatus, spblApi, Local.providesVkNewsLocalDataSource(), nonArchive,
    )
    val nationalGames = VkNationalGameRemoteDataSourceImpl(
        VkApiModule.providesVkNationalTournamentApiServiceProvider(statusPersistence), apiProvider,
        VkNationalStatsBatterInfoUrlProviderImpl(base.trimEnd('/')),
        VkApiModule.providesVkSpblNationalScoreApi(VkSpblNationalScoreApiConfig(base + "api/", false)), apiProvider,
    )
    val extraLives = VkExtraLiveRepositoryImpl(Local.providesExtraLiveLocalDataSource(), ExtraLiveRemoteDataSourceImpl(apiProvider))
    val sync = SyncVkDataUseCaseImpl(
        Dispatchers.IO, vk,
        GetVodVideoCategoryListUseCaseImpl(VkVodVideoRepositoryImpl(Local.providesVodVideoLocalDataSource(), VodVideoRemoteDataSourceImpl(apiProvider)), ProcessVodVideoCategoriesUseCaseImpl()),
        schools, extraLives, auth,
    )

    companion object {
        /**
         * FCM topics need a FirebaseApp (the app has no Firebase project settings). Requests to any address but this
         * machine go to a closed local port, so no test reaches Google's servers.
         */
        fun initFirebase(app: Application) {
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> =
                    if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                    else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
                override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = Unit
            })
            if (FirebaseApp.getApps(app).isEmpty()) {
                FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build())
            }
        }
    }
}
