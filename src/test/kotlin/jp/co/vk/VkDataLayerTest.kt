package jp.co.vk

import androidx.test.core.app.ApplicationProvider
import com.fenberex.MainApplication
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.video.VkTournamentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class VkDataLayerTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun firebase() = VkTestGraph.initFirebase(app)

    @After
    fun clearOverrides() = LocalServer.overrides.clear()

    private fun subscribed() = ShadowLog.getLogsForTag("VkTopicSubscriber").map { it.msg }

    @Test
    fun syncLoadsStatusSchoolsAndListsThenBackfillsTopicsOfFollowedSchools() = runBlocking<Unit> {
        val graph = VkTestGraph(app, "sync-user")
        graph.sync()

        val status = graph.vk.observeStatus().first()
        assertEquals(VkSeasonStatus.LocalTournament, status.seasonStatus)
        assertEquals(graph.base, status.apiServiceBaseUrl)
        assertEquals(listOf("あ", "は"), graph.schools.getKanaCapitalIndexList(VkPrefectureId("aomori")).map { it.kanaCapital }.sorted())
        assertTrue(graph.extraLives.observeList().first()!!.isEmpty())
        assertTrue(subscribed().none { it.startsWith("subscribe called") })

        graph.schools.follow(VkSchoolId(101))
        assertEquals(listOf(101), graph.schools.getSelectedFollowList().map { it.id.value })
        graph.auth.topicBackfillDone = false
        graph.sync()
        assertTrue("subscribe called: school_101" in subscribed())

        graph.schools.unfollow(VkSchoolId(101))
        assertTrue(graph.schools.getSelectedFollowList().isEmpty())
    }

    @Test
    fun nationalGameScoreXmlIsReadAndAnUnknownGameFails() = runBlocking<Unit> {
        val graph = VkTestGraph(app, "score-user")
        val score = graph.nationalGames.getGameScore("2026071501")!!
        assertEquals("青森第一" to "2", score.topTeam.name to score.topTeam.totalScore)
        assertEquals("八戸北" to "1", score.bottomTeam.name to score.bottomTeam.totalScore)
        assertEquals(listOf("2", "1"), score.inningList.innings.first().let { listOf(it.top.value, it.bottom.value) })
        assertEquals(404, runCatching { graph.nationalGames.getGameScore("unknown") }.exceptionOrNull().let { (it as HttpException).code() })
    }

    @Test
    fun bookmarksAreAddedAndRemovedAndAFailedRemovalIsRolledBack() = runBlocking<Unit> {
        val graph = VkTestGraph(app, "bookmark-user")
        val game = VkBookmarkRegistrationTarget.GameVideo("2026071501_101_102", VkTournamentType.Local)
        assertTrue(graph.bookmarks.registerGameBookmark(game))
        // The call returns once the server has answered; the stored list follows.
        val saved = graph.bookmarks.observeBookmarkList().first { it.isNotEmpty() }.single() as VkBookmark.Game
        assertEquals("2026071501_101_102", saved.gameScheduleKey?.value)
        assertTrue("subscribe called: game_2026071501" in subscribed())

        Thread.sleep(600) // bookmark events closer than 500 ms apart are dropped
        LocalServer.overrides[Regex("/api/v7/vk/my_list")] = MockResponse().setResponseCode(500)
        assertFalse(graph.bookmarks.unregisterBookmark(saved.id))
        assertEquals(listOf(saved.id), graph.bookmarks.observeBookmarkList().first { it.isNotEmpty() }.map { it.id })

        Thread.sleep(600)
        LocalServer.overrides.clear()
        assertTrue(graph.bookmarks.unregisterBookmark(saved.id))
        graph.bookmarks.observeBookmarkList().first { it.isEmpty() }
    }
}
