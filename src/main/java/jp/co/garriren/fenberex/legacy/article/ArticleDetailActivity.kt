/*
 * Shows one article in a web view fragment inside R.id.frame_pager. The article either comes from
 * a list through ListV3ArticleTransferHolder or is fetched by id through Client.getApiV3().
 * onCreate reads the intent and starts one of those paths, and loadArticle hands a successful
 * response to showArticle, which pushes a fragment onto articleStack and hides the previous one.
 * backCallback undoes one state per press in a fixed order: schedule dialog, landscape
 * orientation, web view history, then the fragment stack, finishing when only the first article
 * remains. onPause cancels pending requests, and onResume sends a cancelled article request again
 * while the loading view still shows.
 */
package jp.co.garriren.fenberex.legacy.article

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.fenberex.R
import io.repro.android.Repro
import java.util.HashMap
import jp.co.garriren.fenberex.feature.common_navigation.DefaultTab
import jp.co.garriren.fenberex.feature.common_navigation.setupCommonNavigation
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupSchedule
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.feature.superplay.item.ZappingVideoProgramLog
import jp.co.garriren.fenberex.feature.zappingvideo.ZappingVideoActivity
import jp.co.garriren.fenberex.feature.zappingvideo.item.ZappingVideoActivityParam
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.article.event.ArticleDetailEvent
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.TargetingPushType
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle
import jp.co.garriren.fenberex.legacy.utils.ListV3ArticleTransferHolder
import jp.co.garriren.fenberex.legacy.utils.SelectedTabProvider
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.view.webview.ArticleWebViewFragment
import jp.co.garriren.fenberex.legacy.view.webview.WebViewCache
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ArticleDetailActivity : BaseActivity() {
    /**
     * Kept so onPause can cancel the request and onResume can check isCanceled to decide whether
     * to load again.
     */
    private var articleCall: Call<AbsResponse<RefArticle>>? = null
    /**
     * Id of the last requested article, reused by onResume when a cancelled request must be sent
     * again.
     */
    private var articleId = 0L
    /**
     * Holds only the latest category preload; it is the one onPause cancels.
     */
    private var categoryCall: Call<AbsResponse<JsonObject>>? = null

    private lateinit var loadingView: View
    private var shareButton: View? = null
    private var shiratamaMarginView: View? = null
    private var scheduleTagLiveView: View? = null

    private var resumed = false

    /**
     * Fragments added by showArticle in push order, with the visible one last; capped at
     * MAX_SIZE_DETAIL_FRAGMENT_STACK and unwound one entry per back press.
     */
    private val articleStack = arrayListOf<Fragment>()
    private val articleViewModel: ArticleDetailViewModel by viewModels()
    private val scheduleViewModel: ScheduleOfTodayViewModel by viewModels()

    /**
     * Positions the title so it is centred on the full screen width rather than within the toolbar
     * frame; it runs on the next layout pass and then removes itself.
     */
    class TitleCenteringListener(
        private val titleView: TextView,
        private val layout: FrameLayout,
        private val screenWidth: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // A title at least as wide as its frame cannot be centred, so it is pinned to the
            // frame's left edge.
            if (titleView.width >= layout.width) {
                titleView.x = 0f
            } else {
                // Example: screen 1080 and title 400 give a screen position of 340; with the frame
                // at x = 120, subtracting layout.x sets the title's x to 220 inside the frame.
                val titleViewCenter = (screenWidth.toFloat() - titleView.width) / 2
                titleView.x = titleViewCenter - layout.x
            }

            // Removing the listener after one pass stops later layouts from moving the title
            // again; each showTitle call registers a fresh listener.
            titleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

    }

    /**
     * Enabled from construction, so it takes every back press; each branch returns after one step,
     * so a press undoes only the first state that applies.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        @SuppressLint("SourceLockedOrientationActivity")
        override fun handleOnBackPressed() {
            // An open schedule dialog is closed before any other back handling.
            if (scheduleViewModel.mutableState.value.dialogState.isOpenState()) {
                scheduleViewModel.closeSchedule()
                return
            }
            try {
                // In landscape, back first returns to portrait instead of leaving the article;
                // onConfigurationChanged then clears fullscreen.
                if (requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE ||
                    requestedOrientation == SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                ) {
                    requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                    return
                }
                val currentPager =
                    supportFragmentManager.findFragmentById(R.id.frame_pager)

                // Only a web view fragment consults history, and its web view is looked up in the
                // shared cache by the fragment's url, so a null result falls through to stack
                // handling.
                if (currentPager is ArticleWebViewFragment) {
                    val url = currentPager.url
                    val webview =
                        WebViewCache.getInstance(application)
                            .getWebView(url)
                    if (webview != null) {
                        if (webview.canGoBack()) {
                            // webview can go back to history
                            // => stop current loading
                            // => go back to last page in history
                            webview.stopLoading()
                            webview.goBack()
                            return
                        }
                    }
                }
                // With ORIGINAL_ARTICLE_INDEX = 1, a stack holding one fragment means back leaves
                // the activity.
                if (articleStack.size == ORIGINAL_ARTICLE_INDEX) {
                    Timber.a("finish() in onBackPressed - if (stackArticles.size() == ORIGINAL_ARTICLE_INDEX) {")
                    finish()
                    return
                }
                val currentFragment =
                    supportFragmentManager.findFragmentById(R.id.frame_pager)
                if (currentFragment != null) {
                    // Pops the top entry and shows the one below; for example, a stack of 3 drops
                    // to 2 and articleStack[1] is shown. With an empty stack, removeAt(-1) throws,
                    // and the catch below finishes the activity.
                    val position = articleStack.size - 1
                    articleStack.removeAt(position)
                    val newPosition = articleStack.size - 1
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(currentFragment).show(articleStack[newPosition]).commit()
                }
            } catch (e: Exception) {
                Timber.j(e, "onBackPressed: ")
                Timber.a("finish() in onBackPressed - } catch (Exception e) {")
                finish()
            }
        }
    }

    /**
     * Only article links produce a fragment; any other non-null article finishes the activity,
     * while a null article or a finishing activity returns with no change.
     */
    fun showArticle(article: RefArticle?) {
        if (isFinishing) return
        if (article == null) return

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_pager)

        // Create a web view fragment for the article's url.
        var newFragment: Fragment? = null
        if (article.isArticleLink) {
            // Builds a label such as "news,sports" from the category and subcategory labels; with
            // no category label it is ",sports", and with neither it is empty.
            var subCategoryLabel = ""
            if (article.subCategory != null && article.subCategory?.label != null) {
                subCategoryLabel = "," + article.subCategory?.label
            }
            var categoryLabel: String? = ""
            if (article.category != null && article.category?.label != null) {
                categoryLabel = article.category?.label
            }

            val mergedCategoryLabel = categoryLabel + subCategoryLabel
            val newUrl = article.url
            newFragment = ArticleWebViewFragment()
            val arguments = Bundle()
            arguments.putString("KEY_URL_PRELOAD", newUrl)
            arguments.putString("KEY_CATEGORY_LABEL", mergedCategoryLabel)
            newFragment.arguments = arguments
        }

        // update
        if (newFragment != null) {
            // The fragment is added to the stack before the size check, so that check counts it.
            articleStack.add(newFragment)
            val transaction = supportFragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment)
            }
            transaction.add(R.id.frame_pager, newFragment)

            // Once the stack exceeds 5, the oldest fragment is removed in the same transaction:
            // the sixth push removes entry 0 and leaves five.
            if (articleStack.size > MAX_SIZE_DETAIL_FRAGMENT_STACK) {
                val removeFragment = articleStack[0]
                transaction.remove(removeFragment)
                articleStack.removeAt(0)
            }
            // commitNow applies the change at once, so findFragmentById sees the new fragment
            // immediately; on IllegalArgumentException the transaction is committed again allowing
            // state loss.
            try {
                transaction.commitNow()
            } catch (e: IllegalArgumentException) {
                transaction.commitNowAllowingStateLoss()
            }

            // preload category into the cache
            if (article.category != null && !TextUtils.isEmpty(article.category?.slug)) {
                val key = article.category?.slug
                if (!categoryCache.containsKey(key)) {
                    categoryCall = Client.getApiV3()
                        .getCategory(key)
                    categoryCall?.enqueue(
                        CategoryPreloadCallback(this, key)
                    )
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Shows the loading view, which blocks touches, records the id for onResume and requests the
     * article asynchronously; every unsuccessful outcome ends in finish or a back press.
     */
    fun loadArticle(id: Long) {
        loadingView.visibility = View.VISIBLE
        articleId = id
        articleCall = Client.getApiV3().getArticle(id)
        articleCall?.enqueue(object :
            Callback<AbsResponse<RefArticle>> {
            override fun onResponse(
                call: Call<AbsResponse<RefArticle>>,
                response: Response<AbsResponse<RefArticle>>
            ) {
                if (!response.isSuccessful) {
                    Timber.a("finish() in requestDetail - onResponse")
                    finish()
                } else {
                    val body = response.body()
                    if (body == null) {
                        Timber.a("finish() in requestDetail - onResponse")
                        finish()
                    } else if (body.status.code == 200 && body.response != null) {
                        showArticle(body.response)
                        loadingView.visibility = View.GONE

                        // increase count
                        val article = body.response
                        // For a loaded article whose category has both slug and label, the
                        // per-slug counter is increased (a stored 4 becomes 5) and the new value
                        // is written to a Repro user profile key built from the label.
                        val category = article.category
                        if (category != null && category.slug != null && category.label != null) {
                            val categorySlug = category.slug!!
                            val categoryName = category.label!!
                            val type = TargetingPushType.Article
                            val updatedCount = type.getCount(categorySlug) + 1
                            type.saveCount(updatedCount, categorySlug)
                            Repro.setIntUserProfile(type.getReproKey(categoryName), updatedCount)
                        }
                    } else {
                        Timber.a("finish() in requestDetail - onResponse - error")
                        finish()
                    }
                }
            }

            override fun onFailure(
                call: Call<AbsResponse<RefArticle>>,
                t: Throwable
            ) {
                // A call cancelled in onPause is loaded again in onResume. Other failures route
                // through backCallback rather than calling finish directly.
                if (call.isCanceled) return
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * Sets the text now and centres it after the next layout, using the display width read at the
     * time of the call.
     */
    fun showTitle(title: String?) {
        val titleView = findViewById<TextView>(R.id.text_title)
        val layout = findViewById<FrameLayout>(R.id.toolbar_content)
        titleView.text = title
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        val widthPixels = displaymetrics.widthPixels

        titleView
            .viewTreeObserver
            .addOnGlobalLayoutListener(
                TitleCenteringListener(titleView, layout, widthPixels)
            )
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Landscape hides the status bar with FLAG_FULLSCREEN and portrait clears it; any other
        // orientation value leaves the flags unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.a("ArticleDetailActivity")
        setContentView(R.layout.activity_article_detail)
        // Registered here so the callback replaces default back handling for the activity's whole
        // life.
        onBackPressedDispatcher.addCallback(backCallback)

        loadingView = findViewById(R.id.loading)
        // Consumes clicks so content beneath the loading view cannot be touched while a request
        // runs.
        loadingView.setOnClickListener {
            Timber.a("loading view click - do nothing")
        }

        val intent = intent
        val title = intent.getStringExtra("title")
        showTitle(title)
        val backButton = findViewById<ImageView>(R.id.btn_back)

        backButton.setOnClickListener {
            finish()
        }

        // Uses DefaultTab when the application does not provide a selected tab.
        val selectedTab = if (application is SelectedTabProvider) {
            (application as SelectedTabProvider).getSelectedTab()
        } else {
            DefaultTab
        }
        setupCommonNavigation(this, selectedTab, {
            finish()
        })

        val appBar = findViewById<AppBarLayout>(R.id.appBar)
        val receiveIntent = intent
        val fromList = intent.getStringExtra("title")
        showTitle(fromList)
        // A list launch shows the held article without a network request, and an id launch loads
        // it by id; an intent with neither extra shows no article.
        if (receiveIntent.hasExtra("list") && receiveIntent.getBooleanExtra(
                "list",
                false
            )
        ) {
            if (ListV3ArticleTransferHolder.hasData()) {
                showArticle(ListV3ArticleTransferHolder.getData())
            }
        } else if (receiveIntent.hasExtra("id")) {
            try {
                // The string must parse as an Int before widening, so "42" gives 42L, while "abc"
                // throws and finishes the activity.
                val id = receiveIntent.getStringExtra("id")!!
                val articleId = id.toInt().toLong()
                loadArticle(articleId)
            } catch (e: NumberFormatException) {
                Timber.a("finish() in fetchArguments")
                finish()
            }
        }

        // Attaches the schedule overlay to the content root so that fab, popup and the live tag
        // exist before the lookups below.
        LayoutInflater.from(this).inflate(
            R.layout.schedule_view,
            findViewById(android.R.id.content),
            true
        )
        val scheduleTag = findViewById<View>(R.id.fab)
        shareButton = findViewById(R.id.top_share_button)
        shareButton?.visibility = View.VISIBLE
        shiratamaMarginView = findViewById(R.id.shiratama_margin)
        shiratamaMarginView?.visibility = View.VISIBLE
        scheduleTagLiveView = scheduleTag.findViewById(R.id.schedule_tag_live)

        shareButton?.setOnClickListener {
            LegacyNavigationHelper.openShareScreen(activity = this, fromEntry = FromEntry.ARTICLE)
        }

        scheduleTag.setOnClickListener {
            scheduleViewModel.getSchedulesAndOpen()
        }

        // The log's url carries a nested url in its "url" query parameter, and that url's
        // playlist_id and video_id become the parameters, with non-numeric values giving null.
        // With no log, the video screen opens with all parameters null; a log url lacking the
        // "url" parameter opens nothing.
        val handleZappingVideo: (ZappingVideoProgramLog?) -> Unit = { log ->
            if (log != null) {
                Timber.a(log.toString())
                val url = log.url
                val queryPlaylistId = Uri.parse(url).getQueryParameter("url")
                if (queryPlaylistId != null) {
                    val uri = Uri.parse(queryPlaylistId)
                    val playlistId = uri.getQueryParameter("playlist_id")?.toIntOrNull()
                    val videoId = uri.getQueryParameter("video_id")?.toIntOrNull()
                    val argument = ZappingVideoActivityParam(
                        playlistId,
                        videoId,
                        log.id
                    )
                    val intent = Intent(this@ArticleDetailActivity, ZappingVideoActivity::class.java)
                        .putExtra(
                            "param",
                            argument
                        )
                    startActivity(intent)
                }
            } else {
                val argument = ZappingVideoActivityParam(null, null, null)
                val intent = Intent(this@ArticleDetailActivity, ZappingVideoActivity::class.java)
                    .putExtra(
                        "param",
                        argument
                    )
                startActivity(intent)
            }
        }

        setupSchedule(
            activity = this,
            popupView = findViewById<TodayScheduleDialog>(R.id.popup),
            viewModel = scheduleViewModel,
            onJoyClick = {},
            handleZappingVideo = null,
        )

        // Shows the live marker on the schedule tag whenever the use case emits true; collection
        // stops with the lifecycle scope.
        scheduleViewModel.scheduleListUseCase.invoke()
            .onEach { hasSchedule ->
                scheduleTagLiveView?.isVisible = hasSchedule
            }.launchIn(lifecycleScope)

        // Events are collected for the activity's lifetime: Close finishes, and ZappingVideo
        // routes its program log through handleZappingVideo.
        articleViewModel.eventFlow.onEach { event ->
            when (event) {
                is ArticleDetailEvent.OpenArticle -> {
                    throw NullPointerException()
                }

                is ArticleDetailEvent.LoadArticle -> {
                    showTitle(null)
                    loadArticle(0)
                }

                is ArticleDetailEvent.OpenExternal -> {
                    throw NullPointerException()
                }

                ArticleDetailEvent.Close -> {
                    finish()
                }

                is ArticleDetailEvent.ZappingVideo -> {
                    val log = event.programLog
                    handleZappingVideo(log)
                }
            }
        }.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        // categoryCache lives in the companion object, so destroying any instance empties it for
        // every instance.
        categoryCache.clear()
    }

    override fun onPause() {
        super.onPause()
        // Retrofit reports a cancelled call through onFailure, which skips the back handling for
        // it. An article request cancelled here is sent again in onResume.
        if (articleCall != null) {
            // Retrofit reports the cancelled call through onFailure, which returns early for
            // cancelled calls, so no back press is triggered.
            articleCall?.cancel()
        }
        if (categoryCall != null) {
            categoryCall?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = false
        // A request cancelled in onPause is sent again only while the loading view is still
        // visible, meaning the article never arrived.
        if (articleCall?.isCanceled == true && loadingView.isVisible) loadArticle(articleId)

        val detailFragment =
            supportFragmentManager.findFragmentById(R.id.frame_pager)
    }

    companion object {
        /**
         * Stack size at which back finishes instead of popping a fragment.
         */
        private const val ORIGINAL_ARTICLE_INDEX = 1
        /**
         * Largest number of fragments kept in articleStack; a push beyond it drops the oldest one.
         */
        internal const val MAX_SIZE_DETAIL_FRAGMENT_STACK = 5

        // Preloaded categories keyed by category slug
        val categoryCache: HashMap<String?, Any?> = HashMap()
    }

    object ArticleIntentFactory {

        /**
         * Formats the id as an unsigned decimal string (so -1 becomes 18446744073709551615) and
         * passes it through TimeFormatter.format; if that throws, the intent carries no "id" extra
         * and onCreate loads nothing.
         */
        fun buildIntent(context: Context, id: Long): Intent {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            var articleId: String? = null
            try {
                articleId = TimeFormatter.format(java.lang.Long.toUnsignedString(id)).toString()
            } catch (e: Exception) {
                Timber.c("Make intent article id error")
            }
            if (articleId != null) {
                intent.putExtra("id", articleId)
                Timber.a("articleId=$articleId")
            }
            return intent
        }
    }
}
