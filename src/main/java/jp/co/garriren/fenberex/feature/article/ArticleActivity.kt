/*
 * Shows an article detail screen whose article id travels in the "id" string extra, which the
 * factory builds from either a numeric id or a URL. Each resume, new intent or pull-to-refresh
 * reads that extra and asks the view model to fetch the article. Navigation and share requests
 * come back from the view model through its action flow and become activity starts. The Compose
 * content chooses a scrollable or fixed layout from orientation and tablet status, and
 * picture-in-picture and leave-hint events are forwarded to the registered video callbacks.
 */
package jp.co.garriren.fenberex.feature.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import jp.co.garriren.fenberex.activities.BaseActivity
import jp.co.garriren.fenberex.core.ui.isTabletLayout
import jp.co.garriren.fenberex.feature.article.models.ArticleViewModel
import jp.co.garriren.fenberex.feature.article.models.ArticleViewModel.SnsType
import jp.co.garriren.fenberex.feature.article.models.ArticleViewModel.ViewAction
import jp.co.garriren.fenberex.feature.video.VideoCallbackList
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import java.net.URLEncoder

/**
 * 記事詳細画面です。
 */
class ArticleActivity : BaseActivity() {

    /**
     * Scoped to this activity, so the action collection in onCreate and every fetch share one
     * instance that outlives configuration changes.
     */
    private val viewModel: ArticleViewModel by viewModels()
    /**
     * Public list whose callbacks receive the picture-in-picture and user-leave-hint events this
     * activity gets.
     */
    val videoCallbacks = VideoCallbackList()

    object IntentFactory {
        /**
         * 記事IDから記事詳細画面のIntentを作ります。
         *
         * @param context context
         * @param articleId 記事ID
         */
        fun createIntent(context: Context, articleId: Long): Intent {
            // The id goes through TimeFormatter.extractArticleId and is stored as a string. If
            // that throws, the error is logged and the intent carries no "id" extra, so
            // loadArticleFromIntent later fetches nothing.
            return Intent(context, ArticleActivity::class.java).apply {
                try {
                    TimeFormatter.extractArticleId(java.lang.Long.toString(articleId)).toString()
                } catch (e: Exception) {
                    Timber.e("Make intent article id error")
                    null
                }?.let { putExtra("id", it) }
            }
        }

        /**
         * 記事URLから記事詳細画面のIntentを作ります。
         *
         * @param context context
         * @param url URL
         */
        fun createIntentFromUrl(context: Context, url: String): Intent {
            // A parsing failure yields a bare intent with no "id" extra instead of throwing, so
            // callers always get an intent to start.
            return try {
                val articleId =
                    java.lang.Long.parseLong(TimeFormatter.extractArticleId(url).toString())
                createIntent(context, articleId)
            } catch (e: Exception) {
                Timber.e("Make intent error url parsing")
                Intent(context, ArticleActivity::class.java)
            }
        }
    }

    /**
     * 画面生成時の初期化処理を行う。
     * @param savedInstanceState 各種パラメータ格納用
     */
    @OptIn(ExperimentalMaterialApi::class)
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection runs in lifecycleScope while the lifecycle is at least CREATED, so view model
        // actions are handled for the rest of the activity's life.
        viewModel.actionFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { action ->
                when (action) {
                    is ViewAction.TransitionAction -> {
                        val url = action.pageUrl
                        // The match is case-sensitive. URLs containing the literal substring open
                        // inside the app after TimeFormatter.convertUrl, and all others go to the
                        // external browser.
                        if (url.contains("sportsbull", ignoreCase = false)) {
                            TimeFormatter.openInApp(this, TimeFormatter.convertUrl(url))
                        } else {
                            TimeFormatter.openInBrowser(this, url)
                        }
                    }

                    is ViewAction.ShareAction -> {
                        // Percent-encoding as UTF-8 keeps characters of the shared URL from
                        // splitting the outer query. For example, "a?b=1" becomes "a%3Fb%3D1".
                        val url = URLEncoder.encode(action.shareUrl, "UTF-8")
                        // The when is used as an expression, so each SnsType value needs a branch.
                        // One branch uses an app scheme and the others use web URLs, all opened
                        // with ACTION_VIEW.
                        val uri = when (action.snsType) {
                            SnsType.X -> Uri.parse("twitter://post?message=$url")
                            SnsType.FACEBOOK -> Uri.parse("https://www.facebook.com/sharer/sharer.php?u=$url")
                            SnsType.LINE -> Uri.parse("https://line.me/R/share?text=$url")
                        }
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
            }
            .launchIn(lifecycleScope)
        setContent {
            var isRefreshing by remember { mutableStateOf(false) }
            // Pull-to-refresh re-reads the intent's "id" extra and fetches the article again.
            val pullRefreshState = rememberPullRefreshState(
                refreshing = isRefreshing,
                onRefresh = {
                    loadArticleFromIntent()
                }
            )

            val isTablet = isTabletLayout()
            val configuration = LocalConfiguration.current
            // 縦画面かつタブレットでない場合のみスクロール可能なレイアウトにする
            val isPortrait =
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet
            // Landscape is checked without the tablet test. A tablet in landscape therefore gets
            // the finishing back handler with a fixed layout, while a tablet in portrait gets
            // neither scrolling nor that handler.
            val isLandScape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val scrollState = rememberScrollState()
            val activity = LocalContext.current as? Activity
            ActivityEffect(activity)

            // In landscape, a back press finishes the activity directly instead of going through
            // the default back dispatch.
            BackHandler(enabled = isLandScape) { finish() }

            val boxModifier = if (isPortrait) {
                Modifier.fillMaxSize().verticalScroll(scrollState)
            } else {
                Modifier.fillMaxSize()
            }

            MaterialTheme {
                ArticleContent(
                    pullRefreshState = pullRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = boxModifier,
                    activity = this@ArticleActivity,
                    isScrollable = isPortrait,
                    isPortrait = isPortrait
                )
            }
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes loadArticleFromIntent, and later onResume calls, read
        // the new article id rather than the first one.
        setIntent(intent)
        loadArticleFromIntent()
    }

    override fun onPictureInPictureModeChanged(inPipMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(inPipMode, newConfig)
        // Forwards the mode change to every callback in the list, in list order.
        for (callback in videoCallbacks.callbacks) {
            callback.onPictureInPictureModeChanged(inPipMode, newConfig)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one after onCreate, so returning to the
        // screen refreshes the article.
        loadArticleFromIntent()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        for (callback in videoCallbacks.callbacks) {
            callback.onUserLeaveHint()
        }
    }

    private fun loadArticleFromIntent() {
        // Without an "id" extra nothing is fetched, which is what happens for intents whose id
        // parsing failed in the factory.
        intent.getStringExtra("id")?.let { articleId ->
            viewModel.fetchData(articleId)
        }
    }

}
