package jp.co.vk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.fenberex.MainApplication
import com.fenberex.createContentProviders
import com.fenberex.settle
import com.google.firebase.FirebaseApp
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import jp.co.vk.di.VkApiModule
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.service.di.VkAuthEntryPoint
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApiConfig
import jp.co.vk.service.remote.mapper.mapNationalGameScore
import jp.co.vk.ui.VkTopActivity
import jp.co.vk.ui.VkTopViewModel
import jp.co.vk.ui.news.News
import jp.co.vk.ui.news.NewsViewModel
import jp.co.vk.ui.school.follow.FollowSchool
import jp.co.vk.ui.school.follow.FollowSchoolViewModel
import jp.co.vk.ui.vod.category.VodVideoCategory
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel
import jp.co.vk.ui.vod.group.VodVideoGroup
import jp.co.vk.ui.vod.group.VodVideoGroupViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.future.future
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException
import org.robolectric.android.controller.ActivityController

/**
 * The VK data layer as the VK screens reach it: the JavaScript points the app at the local server through
 * VKEnvironmentModule.setEnvironment, VkTopActivity starts and syncs, and the screens' view models come from the
 * Hilt graph that MainApplication builds (Room on Robolectric's SQLite).
 */
@RunWith(RobolectricTestRunner::class)
class VkDataLayerTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val server = LocalServer.start()
    private lateinit var top: VkTopActivity
    private lateinit var controller: ActivityController<VkTopActivity>

    @get:Rule
    val test = TestName()

    @Before
    fun startTop() {
        firebase()
        // The top screen's Home reads the news as it opens: the news test's first fetch fails from the start.
        if (test.methodName.startsWith("news")) LocalServer.overrides[Regex("/data/apps/topics.json")] = MockResponse().setResponseCode(500)
        app.reactHost.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", server, "status.json"))
        top = Robolectric.buildActivity(VkTopActivity::class.java, VkTopActivity.createIntent(app)).setup().also { controller = it }.get()
        top.viewModel.isSyncCompleted.await { it }
    }

    /** The top screen stays composed until destroyed, and a later test's Compose rule would wait on it. */
    @After
    fun clearOverrides() {
        LocalServer.overrides.clear()
        controller.pause().stop().destroy()
    }

    /** The screen's view model from the activity's Hilt factory, as hiltViewModel() gets it; [key] makes a second one. */
    private inline fun <reified T : ViewModel> viewModel(key: String = T::class.java.name) = ViewModelProvider(top)[key, T::class.java]

    /** Collects as a screen does, running the main looper (the view models' dispatcher) until [done] holds. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Flow<T>.await(done: (T) -> Boolean): T =
        CoroutineScope(Dispatchers.Unconfined).future { first(done) }.settle() as T

    private fun until(done: () -> Boolean) = CoroutineScope(Dispatchers.IO).future { while (!done()) delay(10) }.settle()

    /** The bookmarks the server holds for this app's user, read with the token the app was handed. */
    private fun serverBookmarks(): Int {
        val auth = EntryPointAccessors.fromApplication(app, VkAuthEntryPoint::class.java).vkAuthPersistence()
        val request = Request.Builder().url(server + "api/v7/vk/my_lists").header("X-VK-APP-TOKEN", "${auth.uniqueId}:${auth.token}").build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).getInt("count") }
    }

    private fun deletes() = synchronized(LocalServer.requests) { LocalServer.requests.count { it.method == "DELETE" } }

    private fun subscribed() = ShadowLog.getLogsForTag("VkTopicSubscriber").map { it.msg }

    @Test
    fun syncStoresTheSchoolsFollowsGoToTheServerAndTheirTopicsAreBackfilled() {
        val follow = viewModel<FollowSchoolViewModel>()
        follow.event(FollowSchool.Event.SetSchoolIds(VkSchoolId(101), VkSchoolId(102)))
        val school = follow.state.await { it.data?.followSchool?.school2 != null }.data!!.followSchool!!
        assertEquals("青森第一" to "八戸北", school.school1!!.name to school.school2!!.name)
        assertTrue(subscribed().none { it.startsWith("subscribe called") })

        follow.event(FollowSchool.Event.ToggleFollowState(school.school1!!))
        val followed = follow.state.await { it.data?.followSchool?.school1?.isFollowed == true }.data!!.followSchool!!.school1!!
        // A school followed before topics existed gets its topic on the next sync, once.
        EntryPointAccessors.fromApplication(app, VkAuthEntryPoint::class.java).vkAuthPersistence().topicBackfillDone = false
        top.viewModel.event(VkTopViewModel.Event.SyncData)
        until { "subscribe called: school_101" in subscribed() }

        follow.event(FollowSchool.Event.ToggleFollowState(followed))
        follow.state.await { it.data?.followSchool?.school1?.isFollowed == false }
    }

    @Test
    fun vodCategoriesComeFromTheStatusBucketWithoutExpiredVideosAndAFailedRequestShowsAnError() {
        val categories = viewModel<VodVideoCategoryViewModel>().state.await { it.data != null }.data!!
        assertEquals(listOf("企画動画"), categories.categories.map { it.title })
        assertEquals(listOf("開幕特集"), categories.category.groupList.groups.single().videos.map { it.title })

        LocalServer.overrides[Regex("/data/apps/movie/movie_index_with_id_list.json")] = MockResponse().setResponseCode(500)
        val failing = viewModel<VodVideoCategoryViewModel>("failing")
        assertEquals(null, failing.state.await { it.isError }.data)
        LocalServer.overrides.clear()
        failing.event(VodVideoCategory.Event.RefreshData)
        failing.state.await { !it.isError && it.data != null }
    }

    @Test
    fun aVodBookmarkIsAddedAndRemovedAndAFailedRemovalIsRolledBack() {
        val group = viewModel<VodVideoGroupViewModel>()
        group.event(VodVideoGroup.Event.SetGroupId("kikaku"))
        val data = group.state.await { it.data?.group != null }.data!!
        val video = data.group!!.videos.single()
        val bookmark = data.observableBookmark.observe(video.videoId.value)

        group.event(VodVideoGroup.Event.ToggleBookmarkRegistration(video, null))
        val saved = bookmark.await { it != null && it.bookmarkId.startsWith("b") }
        assertEquals(1, serverBookmarks())

        Thread.sleep(600) // bookmark events closer than 500 ms apart are dropped
        LocalServer.overrides[Regex("/api/v7/vk/my_list")] = MockResponse().setResponseCode(500)
        val before = deletes()
        group.event(VodVideoGroup.Event.ToggleBookmarkRegistration(video, saved))
        until { deletes() > before }
        assertEquals(saved, bookmark.await { it != null })
        assertEquals(1, serverBookmarks())

        Thread.sleep(600)
        LocalServer.overrides.clear()
        group.event(VodVideoGroup.Event.ToggleBookmarkRegistration(video, saved))
        bookmark.await { it == null }
        until { serverBookmarks() == 0 }
    }

    @Test
    fun newsFallsBackToTheLastListAndIsEmptyWhenNoneWasFetched() {
        val news = viewModel<NewsViewModel>()
        assertEquals(emptyList<Any>(), news.uiState.await { it.data?.articleList?.items != null }.data!!.articleList.items)

        LocalServer.overrides.clear()
        news.event(News.Event.Refresh)
        val titles = news.uiState.await { !it.data?.articleList?.items.isNullOrEmpty() }.data!!.articleList.items!!.map { it.title }
        assertEquals(listOf("青森大会が開幕", "岩手大会の組み合わせ決定"), titles)

        LocalServer.overrides[Regex("/data/apps/topics.json")] = MockResponse().setResponseCode(500)
        assertEquals(titles, viewModel<NewsViewModel>("again").uiState.await { !it.data?.articleList?.items.isNullOrEmpty() }.data!!.articleList.items!!.map { it.title })
    }

    /** No screen in the build shows national scores yet: the score XML through the processor's TikXml adapters. */
    @Test
    fun nationalGameScoreXmlIsReadAndAnUnknownGameFails() = runBlocking<Unit> {
        val api = VkApiModule.providesVkSpblNationalScoreApi(VkSpblNationalScoreApiConfig(server + "api/", false))
        val score = api.getGameScore("2026071501").mapNationalGameScore()!!
        assertEquals("青森第一" to "2", score.topTeam.name to score.topTeam.totalScore)
        assertEquals("八戸北" to "1", score.bottomTeam.name to score.bottomTeam.totalScore)
        assertEquals(listOf("2", "1"), score.inningList.innings.first().let { listOf(it.top.value, it.bottom.value) })
        assertEquals(404, (runCatching { api.getGameScore("unknown") }.exceptionOrNull() as HttpException).code())
    }

    /** The score API's config may carry interceptors (a header, say): its requests go out through them. */
    @Test
    fun nationalGameScoreRequestsGoThroughTheConfigsInterceptors() = runBlocking<Unit> {
        val header = Interceptor { it.proceed(it.request().newBuilder().header("X-Score-Client", "vk").build()) }
        VkApiModule.providesVkSpblNationalScoreApi(VkSpblNationalScoreApiConfig(server + "api/", false, listOf(header))).getGameScore("2026071501")
        assertEquals("vk", synchronized(LocalServer.requests) { LocalServer.requests.last { "innings" in it.path!! } }.getHeader("X-Score-Client"))
    }

    /**
     * FCM topics need the FirebaseApp that the manifest's FirebaseInitProvider makes from the app's Firebase settings,
     * as Android creates the providers before the app's screens. Requests to any address but this machine go to a
     * closed local port, so no test reaches Google's servers.
     */
    private fun firebase() {
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = Unit
        })
        createContentProviders(app)
        assertTrue("no FirebaseApp from the app's settings", FirebaseApp.getApps(app).isNotEmpty())
    }
}
