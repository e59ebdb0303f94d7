/*
 * Shows article details in one activity that stacks article fragments in a single container and
 * hides earlier ones so back navigation can show them again. An article arrives either ready-made
 * through ArticleHolder or as an id in the intent. For an id, loadArticle fetches it with
 * Retrofit, and showArticle then picks a link, sub or main fragment. fragmentStack mirrors the
 * fragments added to R.id.frame_pager and is what the back callback pops; the pending id and calls
 * are cancelled in onPause and retried in onResume. Events from ArticleDetailViewModel drive
 * reloads, analytics, video screens and link taps, while configuration changes move a custom view
 * into and out of a black full-screen frame.
 */
package jp.co.garriren.fenberex.feature.article

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.fenberex.R
import cf.ArticleMainFragment
import de.ArticleLink
import eb.BottomTabNavigator
import eb.DefaultTab
import ef.OnGoToArticleListener
import et.AppLogHolder
import io.repro.android.Repro
import jp.co.garriren.fenberex.feature.schedule.ScheduleDialogs
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.feature.zappingvideo.ZappingVideoActivity
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.TargetingPushType
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import n3.BackButtonListener
import n3.FabClickListener
import n3.ShareButtonListener
import na.BaseActivity
import na.LoadingClickListener
import na.NoOpScheduleListener
import na.TabChangeListener
import pc.ArticleSubFragment
import pa.ScreenEvent
import qe.ZappingParam
import qf.ArticleHolder
import qf.SelectedTabProvider
import qf.customView
import qf.extractArticleId
import qf.fullScreenFrame
import qf.fullScreenParent
import qf.internalUrl
import qf.openInWebView
import qf.openInternalLink
import qf.pendingUrl
import rf.Analytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import vf.ArticleLinkFragment
import vf.ArticleLinkOpener

/**
 * Receives article choices from its fragments through OnGoToArticleListener, which showArticle
 * hands to both ArticleSubFragment and ArticleMainFragment as their listener.
 */
class ArticleDetailActivity : BaseActivity(), OnGoToArticleListener {

    /**
     * Optional views looked up in onCreate; every use goes through a null check, so a layout
     * without them still works.
     */
    private var scheduleTagLive: View? = null
    private var topShareButton: View? = null
    private var shiratamaMargin: View? = null
    private var isPaused: Boolean = false

    private val articleViewModel: ArticleDetailViewModel by viewModels()
    private val scheduleViewModel: ScheduleOfTodayViewModel by viewModels()

    private lateinit var loading: View
    /**
     * Current detail request, kept so onPause can cancel it and onResume can test isCanceled.
     */
    private var articleCall: Call<AbsResponse<RefArticle>>? = null
    private var categoryCall: Call<AbsResponse<JsonObject>>? = null
    /**
     * Id being fetched: set before the request and cleared on a response or on a failure that is
     * not a cancel, so a value still here after onPause marks a request to retry.
     */
    private var pendingArticleId: ULong? = null

    /**
     * Fragments added to frame_pager by showArticle, oldest first and capped at five; the back
     * callback removes the last entry and shows the one before it.
     */
    private val fragmentStack = ArrayList<Fragment>()

    companion object {
        // Lives in the companion, so it is shared by all instances; onDestroy sets it to false.
        @JvmField
        var isActive = false
        @JvmField
        var isPending = false
        // Slugs for which showArticle skips the category request; only the keys are checked, and
        // onDestroy empties the map so a new activity fetches again.
        @JvmField
        val fetchedSlugs = HashMap<String?, Any?>()
    }

    object IntentFactory {
        /**
         * Parses the article id out of the URL and builds the intent through createIntent. On any
         * parse failure the intent has no extras, so onCreate finds neither "list" nor "id" and
         * loads nothing.
         */
        fun createIntentFromUrl(context: Context, url: String): Intent {
            return try {
                createIntent(null, extractArticleId(url).toString().toLong().toULong(), context)
            } catch (ex: Exception) {
                AppLogHolder.logger.warn("Make intent error url parsing")
                Intent(context, ArticleDetailActivity::class.java)
            }
        }

        /**
         * Stores the id as a string extra, which onCreate reads back with toInt. If
         * extractArticleId throws, the id extra is left out but the intent is still returned; a
         * non-null title is added for the toolbar.
         */
        fun createIntent(title: String?, id: ULong, context: Context): Intent {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            val idStr = try {
                extractArticleId(id.toString()).toString()
            } catch (e: Exception) {
                AppLogHolder.logger.warn("Make intent article id error")
                null
            }

            idStr?.let {
                intent.putExtra("id", it)
                AppLogHolder.logger.info("articleId=${it}")
            }

            title?.let {
                intent.putExtra("title", it)
                AppLogHolder.logger.info("title=${it}")
            }

            return intent
        }
    }

    /**
     * Picks one of three fragments: a link fragment when isArticleLink() holds, otherwise the sub
     * fragment when subContent is true and the main fragment when false. Network loads pass true
     * and onArticleSelected passes false.
     */
    fun showArticle(article: RefArticle?, subContent: Boolean) {
        if (isFinishing || article == null) return

        val fragmentManager = supportFragmentManager
        val lastFragment = fragmentManager.findFragmentById(R.id.frame_pager)
        val nextFragment: Fragment

        if (article.isArticleLink()) {
            // Label for the link fragment joins category and sub-category with a comma, e.g. A and
            // B give "A,B", only A gives "A", and no category with sub-category B gives ",B".
            val subCategoryLabels = if (article.subCategory?.label != null) {
                ",${article.subCategory?.label}"
            } else {
                ""
            }

            val articleCategory = "${article.category?.label ?: ""}$subCategoryLabels"
            val url = article.url

            nextFragment = ArticleLinkFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_URL_PRELOAD", url)
                    putString("KEY_CATEGORY_LABEL", articleCategory)
                }
            }
        } else if (subContent) {
            nextFragment = ArticleSubFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("KEY_ARTICLE", article)
                }
                listener = this@ArticleDetailActivity
            }
        } else {
            nextFragment = ArticleMainFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("KEY_ARTICLE_MAIN", article)
                }
                listener = this@ArticleDetailActivity
            }
        }

        // The new fragment is recorded before the transaction so the cap check below counts it.
        fragmentStack.add(nextFragment)

        fragmentManager.beginTransaction().apply {
            if (lastFragment != null) {
                hide(lastFragment)
            }

            add(R.id.frame_pager, nextFragment)

            // Keep at most five article fragments in the stack
            if (fragmentStack.size > 5) {
                // Adding a sixth article makes the size 6, so the oldest fragment leaves the
                // manager in the same transaction and the stack is back to five.
                remove(fragmentStack[0])
                fragmentStack.removeAt(0)
            }

            try {
                // commitNow applies the change at once, so findFragmentById sees the new fragment
                // when this returns; an IllegalArgumentException falls back to the state-loss
                // variant.
                commitNow()
            } catch (e: IllegalArgumentException) {
                commitNowAllowingStateLoss()
            }
        }

        // Category info is requested only for a slug not yet in fetchedSlugs; the call is kept in
        // categoryCall so onPause can cancel it, and a newer call replaces the field.
        if (article.category != null && !TextUtils.isEmpty(article.category?.slug)) {
            val slug = article.category?.slug
            if (!fetchedSlugs.containsKey(slug)) {
                categoryCall = Client.getService().getCategoryInfo(slug)
                categoryCall?.enqueue(CategoryCallback(this, slug))
            }
        }
    }

    fun getScheduleViewModel(): ScheduleOfTodayViewModel {
        return scheduleViewModel
    }

    /**
     * Shows the loading overlay and fetches the article by id, passing the result to showArticle
     * as sub content. The overlay is hidden only on success, since the other outcomes finish, go
     * back or wait for onResume.
     */
    fun loadArticle(articleId: ULong) {
        loading.visibility = View.VISIBLE

        pendingArticleId = articleId
        articleCall = Client.getService().getArticleDetail(articleId)
        articleCall?.enqueue(object : Callback<AbsResponse<RefArticle>> {
            override fun onResponse(call: Call<AbsResponse<RefArticle>>, response: Response<AbsResponse<RefArticle>>) {
                pendingArticleId = null
                // An HTTP error or empty body ends the activity instead of leaving the loading
                // overlay up.
                if (!response.isSuccessful || response.body() == null) {
                    AppLogHolder.logger.info("finish() in requestDetail - onResponse")
                    finish()
                    return
                }

                val res = response.body() ?: return
                // The body carries its own status; any code other than 200, or no article, also
                // finishes.
                if (res.status.code != 200 || res.response == null) {
                    AppLogHolder.logger.info("finish() in requestDetail - onResponse - error")
                    finish()
                    return
                }

                val article = res.response
                showArticle(article, true)

                loading.visibility = View.GONE

                article?.let { it ->
                    val slug = it.category?.slug
                    val label = it.category?.label

                    slug?.let { categorySlug ->
                        label?.let { categoryLabel ->
                            val pushType = TargetingPushType.Article
                            // Counts article views per category slug: e.g. a stored count of 4
                            // becomes 5, is saved back and sent to Repro as an int profile under
                            // the key built from the label. Nothing is counted when slug or label
                            // is null.
                            var count = pushType.getCount(categorySlug)
                            count++
                            pushType.saveCount(count, categorySlug)

                            Repro.setIntUserProfile(
                                pushType.getReproKey(categoryLabel),
                                count
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<AbsResponse<RefArticle>>, t: Throwable) {
                // Cancels come from onPause; returning before clearing pendingArticleId lets
                // onResume retry the same id.
                if (call.isCanceled) {
                    return
                }
                pendingArticleId = null
                // With no fragment there is nothing to go back to; otherwise the dispatcher runs
                // backPressedCallback, which applies the same checks as a user back press.
                if (fragmentStack.isEmpty()) {
                    finish()
                    return
                }
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * Sets the text, then after the next layout pass moves the title so it is centered on the
     * display rather than inside the toolbar content.
     */
    fun setToolbarTitle(title: String?) {
        val titleText = findViewById<TextView>(R.id.text_title)
        val toolbarContent = findViewById<FrameLayout>(R.id.toolbar_content)

        titleText.text = title

        val metrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
        val displayWidth = metrics.widthPixels

        with(titleText.viewTreeObserver) {
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val titleWidth = titleText.width
                    val toolbarContentLeft = toolbarContent.x
                    val toolbarContentWidth = toolbarContent.width

                    // A title at least as wide as the toolbar content is pinned to its left edge.
                    // Otherwise, e.g. display 1080, title 300 and content left at 100, x becomes
                    // (1080 - 300) / 2 - 100 = 290.
                    if (titleWidth >= toolbarContentWidth) {
                        titleText.x = 0F
                    } else {
                        // Center the title on the screen, relative to the toolbar content
                        titleText.x = ((displayWidth.toFloat() - titleText.width) / 2) - toolbarContentLeft
                    }

                    // Removing itself makes this a one-shot adjustment; later layout passes keep
                    // the position set here.
                    titleText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Recommended articles are shown as sub content under a fixed toolbar title.
     */
    override fun onRecommendedArticle(article: RefArticle) {
        setToolbarTitle("おすすめ記事")
        showArticle(article, true)
    }

    /**
     * customView, fullScreenFrame and fullScreenParent are shared top-level values. Landscape
     * moves customView into a black frame on top of android.R.id.content, portrait takes it down,
     * and backPressedCallback reads fullScreenParent to tell when that frame is up.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val displayMetrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
                customView?.let {
                    // The view has to leave its current parent first, since addView throws for a
                    // view that already has one.
                    if (null != it.parent) {
                        (it.parent as ViewGroup).removeView(it)
                    }
                    // A frame left from an earlier landscape switch is removed so only one frame
                    // is on screen.
                    if (null != fullScreenFrame) {
                        fullScreenParent?.removeView(fullScreenFrame)
                    }
                    fullScreenFrame = FrameLayout(this).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(Color.BLACK)
                    }
                    fullScreenFrame!!.addView(it)
                    fullScreenParent = findViewById(android.R.id.content)
                    fullScreenParent?.addView(fullScreenFrame)
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // Only a frame put up here is taken down; clearing all three values ends the
                // full-screen state that the back callback checks.
                fullScreenParent?.let {
                    if (null != fullScreenFrame) {
                        fullScreenFrame!!.removeAllViews()
                        it.removeView(fullScreenFrame)
                        fullScreenParent = null
                        fullScreenFrame = null
                        customView = null
                    }
                }
            }
        }
    }

    /**
     * Order matters here: the layout must be set before views are looked up, and loading must be
     * assigned before loadArticle runs below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        AppLogHolder.logger.info("ArticleDetailActivity")

        setContentView(R.layout.activity_article_detail)

        // Every back press, including the one loadArticle's failure path dispatches, goes through
        // backPressedCallback.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        loading = findViewById<View>(R.id.loading).apply {
            setOnClickListener(LoadingClickListener(0))
        }

        setToolbarTitle(intent.getStringExtra("title"))

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(BackButtonListener(this, 5))

        val selectedTab = (application as? SelectedTabProvider)?.selectedTab() ?: DefaultTab.DEFAULT
        BottomTabNavigator.setup(this, selectedTab, TabChangeListener(this), null, 10)

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBar)

        with(intent) {
            setToolbarTitle(getStringExtra("title"))

            // A "list" intent takes its article from ArticleHolder and clears the holder after
            // taking it; if the holder is null the screen stays empty.
            if (hasExtra("list") && getBooleanExtra("list", false)) {
                val articleObject = ArticleHolder.article
                if (articleObject != null) {
                    ArticleHolder.article = null
                    showArticle(articleObject, true)
                }
            } else if (hasExtra("id")) {
                try {
                    val articleIdStr = getStringExtra("id")
                    // A non-numeric id throws NumberFormatException, which ends the activity.
                    val aId = articleIdStr!!.toInt().toULong()
                    loadArticle(aId)
                } catch (e: NumberFormatException) {
                    AppLogHolder.logger.info("finish() in fetchArguments")
                    finish()
                }
            }
        }

        // The schedule overlay is attached to android.R.id.content before the fab and popup are
        // looked up.
        LayoutInflater.from(this).inflate(
            R.layout.schedule_view,
            findViewById<ViewGroup>(android.R.id.content),
            true
        )
        val fab = findViewById<View>(R.id.fab)

        topShareButton = findViewById<View?>(R.id.top_share_button).apply { this?.visibility = View.VISIBLE }
        shiratamaMargin = findViewById<View?>(R.id.shiratama_margin).apply { this?.visibility = View.VISIBLE }
        // The live tag is looked up inside the fab, and visibilityFlow shows or hides it below.
        scheduleTagLive = fab.findViewById(R.id.schedule_tag_live)

        topShareButton?.setOnClickListener(ShareButtonListener(this, 5))
        fab.setOnClickListener(FabClickListener(this, 5))

        ScheduleDialogs.show(
            activity = this,
            todayScheduleDialog = findViewById<TodayScheduleDialog>(R.id.popup),
            viewModel = getScheduleViewModel(),
            listener = NoOpScheduleListener,
            bar = null
        )

        // Collection runs on lifecycleScope, so it stops when the activity is destroyed.
        scheduleViewModel.visibilityFlow()
            .onEach { visibility ->
                scheduleTagLive?.visibility = if (visibility) View.VISIBLE else View.GONE
            }
            .launchIn(lifecycleScope)

        // Each event from ArticleDetailViewModel is handled on lifecycleScope for the life of the
        // activity.
        articleViewModel.eventFlow
            .onEach { event ->
                when (event) {
                    ScreenEvent.Finish -> finish()
                    is ScreenEvent.Refresh -> {
                        setToolbarTitle(null)
                        loadArticle(0UL)
                    }
                    is ScreenEvent.Pickup -> {
                        val i = event.index

                        val label = event.item.name
                        // The event name uses the one-based position: label news at index 0 gives
                        // pickup_news_1__change.
                        val event = String.format("pickup_%s_%d__change", label, i + 1)
                        Analytics.logEvent(event, null, null, null, null)
                    }
                    is ScreenEvent.Zapping -> {
                        val video = event.video
                        if (video != null) {
                            AppLogHolder.logger.info(video.toString())
                            // The video URL carries a nested url query parameter; playlist_id and
                            // video_id are read from that inner URL, and a missing or non-numeric
                            // value becomes null. Without the inner url no screen opens.
                            val uri = Uri.parse(video.url)
                            val url = uri.getQueryParameter("url")
                            if (url != null) {
                                val uri = url.toUri()
                                val playlistId =
                                    uri.getQueryParameter("playlist_id")
                                        ?.toIntOrNull()
                                val videoId =
                                    uri.getQueryParameter("video_id")
                                        ?.toIntOrNull()

                                val param =
                                    ZappingParam(
                                        playlistId,
                                        videoId,
                                        video.title
                                    )

                                val intent =
                                    Intent(
                                        this@ArticleDetailActivity,
                                        ZappingVideoActivity::class.java,
                                    ).putExtra("param", param)
                                this@ArticleDetailActivity.startActivity(intent)
                            }
                        } else {
                            // Without a video the zapping screen still opens, with all three
                            // values null.
                            val param =
                                ZappingParam(
                                    null,
                                    null,
                                    null,
                                )

                            val intent =
                                Intent(this@ArticleDetailActivity, ZappingVideoActivity::class.java).putExtra("param", param)
                            this@ArticleDetailActivity.startActivity(intent)
                        }
                    }

                    is ScreenEvent.Tap -> {
                        val position = event.item.position

                        val pickup = event.pickup
                        val articleUrl = pickup.url
                        // The tap is logged only for a non-empty URL and a non-zero link id, e.g.
                        // URL U with id 12 is sent as "U [/p/12]".
                        if (articleUrl.isNotEmpty()) {
                            val articleId = pickup.link.id
                            if (articleId != 0) {
                                val urlOnArticle = "$articleUrl [/p/$articleId]"
                                if (!TextUtils.isEmpty(articleUrl)) {
                                    Analytics.logEvent("pickup_article__tap", "article_url", urlOnArticle, null, null)
                                }
                            }
                        }

                        val link = pickup.link
                        // A title carried by the event wins over the link's own title.
                        val title = event.title ?: link.title
                        val articleId = link.id

                        // Article links load in place through loadArticle and push a new fragment;
                        // other links open as internal links or in a web view.
                        if (link.type == ArticleLink.Type.Article) {
                            setToolbarTitle(title)
                            loadArticle(articleId.toULong())
                        } else {
                            // pendingUrl holds the title only while the opener runs and is reset
                            // to an empty string afterwards.
                            pendingUrl = title ?: link.title
                            val url = link.url
                            // URLs containing mediasite are rewritten with internalUrl and opened
                            // as internal links.
                            val isInternalLink = url.contains("mediasite")
                            if (isInternalLink) {
                                val u = internalUrl(url)
                                openInternalLink(this, u)
                            } else {
                                openInWebView(this, url)
                            }
                            pendingUrl = ""
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Clears the companion state so the next instance starts with isActive false and no slugs
     * marked as fetched.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        fetchedSlugs.clear()
    }

    override fun onPause() {

        super.onPause()

        // With Retrofit, cancelling an enqueued call delivers onFailure, which the article
        // callback ignores; onResume loads the article again.
        if (articleCall != null) {
            articleCall!!.cancel()
        }
        if (categoryCall != null) {
            categoryCall!!.cancel()
        }

        // Only an ArticleMainFragment in the container gets the pause forwarded from here;
        // onResume does the same for resume.
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_pager)
        if (fragment is ArticleMainFragment) {
            fragment.onPause()
        }
    }


    override fun onResume() {
        super.onResume()
        isPaused = false

        // Retries only when the saved call was cancelled, as onPause does; a call still running is
        // left to finish.
        pendingArticleId?.let {
            if (articleCall?.isCanceled == true) {
                loadArticle(it)
            }
        }

        val fragment = supportFragmentManager.findFragmentById(R.id.frame_pager)
        if (fragment is ArticleMainFragment) {
            fragment.onResume()
        }
    }

    /**
     * Articles picked inside a fragment use the main fragment, unlike network loads.
     */
    override fun onArticleSelected(article: RefArticle) {
        showArticle(article, false)
    }

    /**
     * Checks run in order and the first that applies consumes the press: full-screen video, open
     * schedule popup, landscape request, link web view with history, then the fragment stack.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        @SuppressLint("SourceLockedOrientationActivity")
        override fun handleOnBackPressed() {
            // A full-screen video is being shown
            if (fullScreenParent != null) {
                return
            }

            // An open schedule popup is closed instead of leaving the page.
            if (scheduleViewModel.pin.value.popup.isOpen()) {
                scheduleViewModel.closePopup()
                return
            }

            try {
                // A forced landscape orientation is switched back to portrait instead of
                // navigating.
                if ((requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) || (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    return
                }
                val fragment = supportFragmentManager.findFragmentById(R.id.frame_pager)
                // For a link fragment, the web view that ArticleLinkOpener holds for its URL steps
                // back through its own history first.
                if (fragment is ArticleLinkFragment) {
                    val url = fragment.url
                    val dt = ArticleLinkOpener.getInstance(application)
                    val wv = dt.getWebView(url)
                    if (wv != null && wv.canGoBack()) {
                        wv.stopLoading()
                        wv.goBack()
                        return
                    }
                }
            } catch (e: Exception) {
                // Any error during these checks finishes the activity.
                AppLogHolder.logger.error(e, "onBackPressed: ")
                AppLogHolder.logger.info("finish() in onBackPressed - } catch (Exception e) {")
                finish()
                return
            }
            try {
                // This is compared with the stack size, so one entry means only the first article
                // is left (none, that no article was shown) and back finishes.
                val ORIGINAL_ARTICLE_INDEX = 1
                if (fragmentStack.size <= ORIGINAL_ARTICLE_INDEX) {
                    AppLogHolder.logger.info("finish() in onBackPressed - if (stackArticles.size() == ORIGINAL_ARTICLE_INDEX) {")
                    finish()
                    return
                }

                val fragmentManager = supportFragmentManager
                val removeFragment = fragmentManager.findFragmentById(R.id.frame_pager)
                if (removeFragment != null) {
                    // With five entries, index 4 is dropped and index 3 is shown again; the
                    // fragment removed is the one currently found in the container.
                    val previousIndex = fragmentStack.size - 1
                    fragmentStack.removeAt(previousIndex)
                    val fragment = fragmentStack[previousIndex - 1]
                    fragmentManager
                        .beginTransaction()
                        .remove(removeFragment)
                        .show(fragment)
                        .commit()
                }
            } catch (e: Exception) {
                AppLogHolder.logger.error(e, "onBackPressed: ")
                AppLogHolder.logger.info("finish() in onBackPressed - } catch (Exception e) {")
                finish()
                return
            }
        }
    }
}
