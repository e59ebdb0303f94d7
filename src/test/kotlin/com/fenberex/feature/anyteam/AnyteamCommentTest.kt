/*
 * Each test seeds comments on the local server through the same API client the app builds, opens
 * the sheet with showSheet, acts on it through Compose semantics, and then checks what the server
 * received. It does this either by counting recorded requests or by listing the community's
 * comments again. Server answers can be forced through LocalServer.overrides, which tearDown
 * clears along with the collector scope, so a forced failure or a running collector does not carry
 * into the next test.
 */
package com.fenberex.feature.anyteam

import android.app.Application
import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.feature.anyteam.presentation.comment.AnyteamComment
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentWrapper
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.MailAddressInput
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.item.MailAddressInputItem
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiBuilder
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApiConfig
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.Opponent
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.PostCommentRequest
import jp.co.garriren.fenberex.legacy.utils.VKBridgeEventEmitter
import jp.co.garriren.fenberex.legacy.utils.VKCommentPathKeyHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The comment sheet as the VK video screens show it: AnyteamCommentWrapper around a screen, its view model from
 * hiltViewModel(), the comments from the local server. The JavaScript's VKBridge calls are made as it makes them
 * (login and user in the "settings" preferences, the comment path key in VKCommentPathKeyHolder).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AnyteamCommentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Unconfined runs a collector on the emitting thread at once, so an event sent by a click is
     * recorded before the click call returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val server = LocalServer.start()
    /**
     * The client talks to the same local server that showSheet points the sheet at through
     * setEnvironment.
     */
    private val api = AnyteamApiBuilder(AnyteamApiConfig(server)).build()

    /** Posts to the local server as another user would; answers the comment's id. */
    private fun post(community: String, commenterId: Int, commenter: String, body: String) = runBlocking {
        // The event key koshien-2025 matches the one showSheet puts in VKCommentPathKeyHolder, so
        // the sheet lists these comments.
        api.postComment("koshien-2025", community, PostCommentRequest(commenter, commenterId, body, Opponent(1, "相手校"))).first().id
    }

    private fun listed(community: String) = runBlocking { api.getCommentList("koshien-2025", community, 0, 20) }

    @After
    fun tearDown() {
        scope.cancel()
        LocalServer.overrides.clear()
    }

    private fun showSheet(left: String, right: String, loggedIn: Boolean = true): HiltComposeHost {
        (app as ReactApplication).reactHost.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", server, "status.json"))
        VKCommentPathKeyHolder.key = "koshien-2025"
        // An empty access_token counts as logged out, and commit() writes synchronously, so the
        // values are stored before the sheet reads them.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("access_token", if (loggedIn) "vk_logged_in" else "")
            .putString("KEY_YELL_USER_ID", "700").putString("KEY_YELL_USER_NAME", "ブル花子").commit()
        val host = Robolectric.buildActivity(HiltComposeHost::class.java).setup().get()
        host.setContent {
            // Only the open-comment button is placed in the content slot, inside the padding the
            // wrapper passes.
            AnyteamCommentWrapper(
                leftSchool = SchoolInfoItem(left, "ブル高校"),
                rightSchool = SchoolInfoItem(right, "スポ高校"),
                onOpenWebPage = {},
                onTapOpenComment = {},
                gameId = "480",
                movieType = "live",
            ) { padding, openCommentButton -> Box(Modifier.padding(padding)) { openCommentButton(Modifier) } }
        }
        // The sheet is opened by tapping the input placeholder once it appears, and the title
        // check confirms that it opened.
        compose.waitUntil(5_000) { exists(hasText("応援メッセージを入力")) }
        compose.onNodeWithText("応援メッセージを入力").performClick()
        compose.onNodeWithText("応援コメント").assertIsDisplayed()
        return host
    }

    /**
     * fetchSemanticsNodes does not throw when nothing matches, so it can be polled in waitUntil;
     * the unmerged tree also finds text inside merged nodes.
     */
    private fun exists(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * The server records requests from its own thread, hence the lock; matching is on method and
     * encoded path, so query parameters are ignored.
     */
    private fun requests(method: String, path: String) =
        synchronized(LocalServer.requests) { LocalServer.requests.count { it.method == method && it.requestUrl!!.encodedPath == path } }

    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performClick()
        // The first tap on the field brings up the 同意する button, which is pressed before the text
        // is typed.
        compose.onNodeWithText("同意する").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send Comment").performClick()
    }

    @Test
    fun theSheetListsTheSelectedSchoolsComments() {
        // Two comments go to community 101 and one goes to 102, which are the left and right
        // schools below.
        post("101", 502, "応援団", "がんばれ！")
        post("101", 501, "ブル太郎", "ナイスバッティング！")
        post("102", 503, "三塁側", "守り切ろう")
        showSheet("101", "102")
        compose.waitUntil(5_000) { exists(hasText("ナイスバッティング！")) }
        compose.onNodeWithText("がんばれ！").assertIsDisplayed()
        // The open button counts both schools' comments and shows the latest.
        compose.onNodeWithText("3件").assertExists()
        // Tapping the right school's name switches the list to community 102's comments.
        compose.onNodeWithText("スポ高校").performClick()
        compose.waitUntil(5_000) { exists(hasText("守り切ろう")) }
    }

    @Test
    fun postingAddsTheComment() {
        showSheet("111", "112")
        send("いけー！")
        // The comment on screen and the single POST to community 111 are waited for together.
        compose.waitUntil(5_000) { exists(hasText("いけー！")) && requests("POST", "/api/v6/comment_events/koshien-2025/communities/111/comments") == 1 }
        // The stored comment carries the id 700 and the name from the settings preferences, not
        // values entered in the sheet.
        assertEquals(listOf(Triple(700, "ブル花子", "いけー！")), listed("111").map { Triple(it.commenterId, it.commenter, it.body) })
    }

    @Test
    fun aCommentWithAnNgWordIsShownButNotSent() {
        showSheet("121", "122")
        // Katakana is matched against the list's hiragana words.
        send("バカ じゃない")
        // The comment is still shown with the たった今 time label, while the field is emptied and no
        // POST is made.
        compose.waitUntil(5_000) { exists(hasText("たった今")) }
        compose.onNode(hasSetTextAction() and hasText("バカ じゃない")).assertDoesNotExist()
        assertEquals(0, requests("POST", "/api/v6/comment_events/koshien-2025/communities/121/comments"))
    }

    @Test
    fun aFailedPostKeepsTheTextAndTheTemporaryComment() {
        showSheet("131", "132")
        // From here on, posts to community 131 answer 500.
        LocalServer.overrides[Regex(".*/communities/131/comments")] = MockResponse().setResponseCode(500)
        send("とどけ")
        compose.waitUntil(5_000) { exists(hasText("たった今")) }
        // After the one failing POST, the temporary comment is still listed and the text stays in
        // the field.
        compose.waitUntil(5_000) { requests("POST", "/api/v6/comment_events/koshien-2025/communities/131/comments") == 1 }
        compose.waitUntil(5_000) { exists(hasText("たった今")) }
        compose.onNode(hasSetTextAction() and hasText("とどけ")).assertExists()
    }

    @Test
    fun likeAndReportReachTheApi() {
        val id = post("151", 502, "応援団", "がんばれ！")
        // A later comment, liked once, so that the open button shows it and the one like count at 0 is this.
        runBlocking { api.likeComment(post("151", 503, "三塁側", "もう一本！").toString()) }
        val host = showSheet("151", "152")
        compose.waitUntil(5_000) { exists(hasText("がんばれ！")) }
        compose.onNode(hasContentDescription("like") and hasText("0")).performClick()
        compose.waitUntil(5_000) { requests("PATCH", "/api/v6/comments/$id/like") == 1 }
        // Each comment now has one like: the first from the tap and the second from the API.
        assertEquals(listOf(1, 1), listed("151").map { it.likeCount })

        // Tapping a comment opens the report confirmation.
        compose.onNodeWithText("がんばれ！").performClick()
        compose.onNodeWithText("不適切なコメントとして報告しますか？").assertIsDisplayed()
        // The dialog's last step sends what its report button sends (its radio buttons never let the test clock idle).
        ViewModelProvider(host)[AnyteamCommentViewModel::class.java].event(AnyteamComment.Event.ReportComment("480", "live"))
        // The report POST is counted on the id of the tapped comment.
        compose.waitUntil(5_000) { requests("POST", "/api/v6/comments/$id/reports") == 1 }
    }

    @Test
    fun aLoggedOutUserGetsTheLoginButtonWhichAsksTheAppToLogIn() {
        val requested = mutableListOf<String>()
        // Every login request the sheet emits is collected with its vkUrl.
        VKBridgeEventEmitter.requestLogin.onEach { requested += it.vkUrl }.launchIn(scope)
        showSheet("101", "102", loggedIn = false)
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        compose.onNodeWithText("ログインしてコメントする").performClick()
        // The requested URL carries the game id 480 that was given to the wrapper.
        assertEquals(listOf("https://live.service.example/koshien/?game_id=480"), requested)
    }

    @Test
    fun anEmptyCommunityShowsNoComments() {
        showSheet("141", "142")
        // At least one list fetch for community 141 is waited for before the empty count is
        // checked.
        compose.waitUntil(5_000) { requests("GET", "/api/v6/comment_events/koshien-2025/communities/141/comments") >= 1 }
        compose.onNodeWithText("0件").assertExists()
        assertTrue(listed("141").isEmpty())
    }

    @Test
    fun theMailAddressInputsPaddingIsAppliedOnce() {
        val host = Robolectric.buildActivity(HiltComposeHost::class.java).setup().get()
        // The test clock requests the focus before the first layout, which autofill refuses; it is not checked here.
        host.setContent { CompositionLocalProvider(LocalAutofill provides null) { MailAddressInput(MailAddressInputItem(), {}, Modifier.padding(16.dp)) {} } }
        // Padding of 16 dp applied once puts the field's left edge at 16 dp; applied twice, it
        // would be at 32.
        compose.onNode(hasSetTextAction()).assertLeftPositionInRootIsEqualTo(16.dp)
    }
}
