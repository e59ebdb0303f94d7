/*
 * Launches ArticleActivity for article 1001 with the app from appOnLocalServer and waits for the
 * headline and body in the Compose tree. It then clicks the share text and a link text and checks
 * the intents the activity starts. createEmptyComposeRule attaches to whatever activity
 * ActivityScenario launches.
 */
package jp.co.garriren.fenberex.screens

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import jp.co.garriren.fenberex.feature.article.ArticleActivity
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun articleShowsTheArticleFromTheApiSharesItAndOpensItsLinksInTheApp() {
        val app = appOnLocalServer()
        lateinit var activity: ArticleActivity
        // onActivity keeps the activity so its Robolectric shadow can be asked for started
        // intents.
        ActivityScenario.launch<ArticleActivity>(ArticleActivity.IntentFactory.createIntent(app, 1001)).onActivity { activity = it }
        waitUntil { compose.onAllNodes(hasText("夏の甲子園、決勝は延長十回に")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("先発投手は九回まで投げ抜いた。").assertExists()

        compose.onNodeWithText("X").performClick()
        // peek leaves the intent queued, so the next line can take it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(
            "twitter://post?message=https%3A%2F%2Fsportsbull.example%2Fp%2F1001%2F",
            shadowOf(activity).nextStartedActivity.dataString,
        )

        compose.onNodeWithText("準決勝の振り返り").performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val web = shadowOf(activity).nextStartedActivity
        // The link opens inside the app, as a WebviewActivity with the page URL in its show_url
        // extra.
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertEquals("https://sportsbull.example/p/999/", web.getStringExtra("show_url"))
    }
}
