/*
 * Builds the app-setting chain by hand against the local static server: an API on the server's
 * URL, a repository with a cache, a fetching use case, and observers for the setting, the update
 * notice and the maintenance notice. Each test first fetches with the cache bypassed, which fills
 * the repository the observers read, and then checks what they emit. Server replies can be swapped
 * per path through LocalServer.overrides, which is cleared after every test so the next test sees
 * the default setting file.
 */
package jp.co.garriren.fenberex.usecase

import jp.co.garriren.fenberex.data.local.cache.AppSettingsCacheImpl
import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApiBuilder
import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig
import jp.co.garriren.fenberex.data.remote.resource.AppSettingResourceImpl
import jp.co.garriren.fenberex.repository.app.AppSettingRepositoryImpl
import jp.co.garriren.fenberex.usecase.app.AppMaintenance
import jp.co.garriren.fenberex.usecase.app.AppUpdate
import jp.co.garriren.fenberex.usecase.app.GetAppSettingUseCaseImpl
import jp.co.garriren.fenberex.usecase.app.ObserveAppMaintenanceUseCaseImpl
import jp.co.garriren.fenberex.usecase.app.ObserveAppSettingUseCaseImpl
import jp.co.garriren.fenberex.usecase.app.ObserveAppUpdateUseCaseImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import localserver.LocalServer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app-state notices the VK screens show (ObserveAppUpdate/Maintenance), from the settings on the static server. */
@RunWith(RobolectricTestRunner::class)
class AppStateUseCasesTest {
    private val api = SpblStaticResourceApiBuilder(StaticResourceApiConfig(LocalServer.start(), showDebugLog = false)).build()
    /**
     * Dispatchers.Unconfined starts the repository's work at once in the caller's coroutine
     * instead of handing it to a thread pool.
     */
    private val repo = AppSettingRepositoryImpl(Dispatchers.Unconfined, AppSettingsCacheImpl(), AppSettingResourceImpl(api))
    private val fetch = GetAppSettingUseCaseImpl(Dispatchers.Unconfined, repo)
    private val settings = ObserveAppSettingUseCaseImpl(repo)
    private val maintenance = ObserveAppMaintenanceUseCaseImpl(settings)

    @After
    fun clearOverrides() = LocalServer.overrides.clear()

    @Test
    fun olderVersionsAreAskedToUpdate() = runBlocking<Unit> {
        // useCache = false forces a request to the server; the observers below see what this call
        // stored.
        fetch(useCache = false)
        assertEquals(
            AppUpdate(1500, 1499, "アップデートのお知らせ", "新しいバージョンのアプリをご利用ください。", "market://details?id=com.fenberex"),
            ObserveAppUpdateUseCaseImpl(1499, settings)().first(),
        )
        // At version 1500 nothing is emitted, so first() would wait forever; the 200 ms timeout
        // turns that into null.
        assertNull(withTimeoutOrNull(200) { ObserveAppUpdateUseCaseImpl(1500, settings)().first() })
        // The default setting has maintenance off, so the maintenance flow's first value is null.
        assertNull(maintenance().first())
    }

    @Test
    fun maintenanceIsShownOnlyWhileItsStatusIsOn() = runBlocking<Unit> {
        // Replaces the default setting file with one whose maintenance status is true and whose
        // setting section is empty.
        LocalServer.overrides[Regex("/json/news-android.json")] = LocalServer.json(
            """{"apps": {"maintenance": {"status": true, "title": "メンテナンス", "message": "10時まで"}}, "setting": {}}""",
        )
        fetch(useCache = false)
        assertEquals(AppMaintenance("メンテナンス", "10時まで"), maintenance().first())
    }

    @Test
    fun aFailedOrEmptyResponseLeavesNoSetting() = runBlocking<Unit> {
        // A 500 reply makes fetch return null rather than throw.
        LocalServer.overrides[Regex("/json/news-android.json")] = MockResponse().setResponseCode(500)
        assertNull(fetch(useCache = false))
        // A 204 reply has no body and also yields null.
        LocalServer.overrides[Regex("/json/news-android.json")] = MockResponse().setResponseCode(204)
        assertNull(fetch(useCache = false))
        // Neither failed fetch stored a setting, so the observed value is still null.
        assertNull(settings().value)
    }
}
