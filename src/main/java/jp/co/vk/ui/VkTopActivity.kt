/*
 * Hosts the top screen. Intents from the companion factories carry a transition type ordinal plus
 * its extras. On first creation and on each new intent, parseIntent turns them either into a
 * direct launch of VkVideoActivity or into a VkTopViewModel event. Events that need a lookup can
 * come back as intentEffect values, which setupUI collects and turns into player launches or a web
 * view through SpblNavigator. The Compose tree is MainScreen: an AppBar over a DestinationsNavHost
 * for the root graph, whose destinations receive the same ViewModel and VkNavigators as
 * dependencies.
 */
package jp.co.vk.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fenberex.feature.navigation.SpblNavigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.co.garriren.fenberex.core.utils.getParcelable
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.navigation.VideoScreenNavigator
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.VkVideoActivity
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.extra_live.ExtraLiveInfo
import jp.co.vk.ui.video.live.LiveVideoInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.rememberNavHostEngine
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.util.analytics.Param
import androidx.compose.runtime.CompositionLocalProvider
import com.fenberex.feature.navigation.LocalSpblNavigator
import jp.co.vk.ui.navigation.rememberVkNavigators
import jp.co.vk.ui.event.VkEventSnackbar


/**
 * Hilt generates the Hilt_VkTopActivity base this class extends, and that base performs member
 * injection, so spblNavigator is set once super.onCreate has run.
 */
@AndroidEntryPoint(ComponentActivity::class)
class VkTopActivity : Hilt_VkTopActivity() {
    /**
     * Each factory starts from createIntent and then writes transition_type again, so the last
     * putExtra for that key decides which branch parseIntent takes.
     */
    companion object {

        private const val KEY_TAB = "tab"

        @JvmStatic
        fun createIntent(context: Context, tab: String? = null): Intent {
            return Intent(context, VkTopActivity::class.java)
                .putExtra(TransitionType.key, TransitionType.Tab.ordinal)
                .putExtra(KEY_TAB, tab)
        }

        private const val keyGameId: String = "game_id"

        /**
         * The id is wrapped in VkGameId and stored as a parcelable, matching the getParcelable
         * read in the Game branch. A null gameId stores null, and that branch then launches
         * nothing.
         */
        fun createIntentForGameLive(context: Context, gameId: String? = null): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.Game.ordinal)
                .putExtra(keyGameId, gameId?.let(::VkGameId))
        }

        private const val keyExtraLiveId: String = "extra_live_id"

        /**
         * Unlike the game factory, this stores the id as a plain string under keyExtraLiveId, and
         * parseIntent reads it back with getStringExtra.
         */
        fun createIntentForExtraLive(context: Context, gameId: String? = null): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.ExtraLive.ordinal)
                .putExtra(keyExtraLiveId, gameId)
        }


        private const val keyVideoId: String = "video_id"

        fun createIntentForVideo(context: Context, videoId: String? = null): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.Vod.ordinal)
                .putExtra(keyVideoId, videoId)
        }


        private const val keyArchiveEndpoint: String = "archive_endpoint"
        private const val keyLocalId: String = "local_id"

        /**
         * Both values travel as strings. parseIntent forwards them as FetchVod only when both are
         * non-empty, so passing just one opens the top screen without a player.
         */
        fun createIntentForArchiveVideo(
            context: Context,
            archiveEndpoint: String? = null,
            localId: String? = null,
        ): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.ArchiveVideo.ordinal)
                .putExtra(keyArchiveEndpoint, archiveEndpoint)
                .putExtra(keyLocalId, localId)
        }

        private const val keyArchiveGameId: String = "archive_game_id"
        private const val keyDayId: String = "day_id"

        /**
         * Archive and national archive share keyArchiveGameId and keyDayId, both stored as
         * parcelable wrappers. Archive launches the archive player directly, while NationalArchive
         * also needs movieType and goes through the ViewModel.
         */
        fun createIntentForArchive(
            context: Context,
            gameId: String,
            dayId: String,
        ): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.Archive.ordinal)
                .putExtra(keyArchiveGameId, VkGameId(gameId))
                .putExtra(keyDayId, VkDayId(dayId))
        }

        private const val keyMovieType: String = "movie_type"

        fun createIntentForNationalArchive(
            context: Context,
            gameId: String,
            dayId: String,
            movieType: String,
        ): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.NationalArchive.ordinal)
                .putExtra(keyArchiveGameId, VkGameId(gameId))
                .putExtra(keyDayId, VkDayId(dayId))
                .putExtra(keyMovieType, movieType)
        }

        private const val keyMovieListId: String = "movie_list_id"
        private const val keyWebUrl: String = "web_url"

        /**
         * Shares keyVideoId with the Vod factory. parseIntent opens the series player only when
         * videoId and movieListId are both present, and falls back to a plain video when only
         * videoId is.
         */
        fun createIntentForPlanningVideoSeries(
            context: Context,
            videoId: String? = null,
            movieListId: String? = null,
            url: String? = null,
        ): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.PlanningVideoSeries.ordinal)
                .putExtra(keyVideoId, videoId)
                .putExtra(keyMovieListId, movieListId)
                .putExtra(keyWebUrl, url)
        }

        /**
         * Both arguments are required. parseIntent hands them to the ViewModel to resolve, and
         * only logs a warning if either one is empty.
         */
        fun createIntentForNationalSeries(context: Context, url: String, movieListId: String): Intent {
            return createIntent(context)
                .putExtra(TransitionType.key, TransitionType.NationalSeries.ordinal)
                .putExtra(keyWebUrl, url)
                .putExtra(keyMovieListId, movieListId)
        }
        // ==========================================
        // private
        // ==========================================

        private enum class TransitionType {
            Game,
            ExtraLive,
            Vod,
            ArchiveVideo,
            Archive,
            NationalArchive,
            Tab,
            PlanningVideoSeries,
            NationalSeries;

            companion object {
                const val key: String = "transition_type"
            }
        }
    }

    /**
     * Exposed to the Compose tree through LocalSpblNavigator, and also called directly for the
     * national series web view effect.
     */
    @Inject
    lateinit var spblNavigator: SpblNavigator

    /**
     * Created lazily and kept across configuration changes. This one instance receives the intent
     * events and is passed into MainScreen and the navigation graph.
     */
    internal val viewModel: VkTopViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start sync without waiting for it
        viewModel.event(VkTopViewModel.Event.SyncData)
        Timber.d("VkTopActivity: Initializing UI immediately (sync runs in background)")
        
        setupUI()
        // After recreation the saved state is non-null; skipping parsing then keeps the same
        // intent from launching the player a second time.
        if (savedInstanceState == null) {
            parseIntent()
        }
    }

    private fun setupUI() {
        // Each effect answers a ViewModel event, such as the ones parseIntent sends.
        // flowWithLifecycle collects only while the activity is at least STARTED and stops below
        // that. launchIn ties the collection to lifecycleScope, so it ends when the activity is
        // destroyed.
        viewModel.intentEffect
            .onEach {
                when (it) {
                    is VkTopViewModel.IntentEffect.ToVod -> {
                        // The effect carries only an id, so the title is passed empty.
                        startActivity(
                            VkVideoActivity.createIntentForVideo(
                                context = this@VkTopActivity,
                                videoId = it.videoId,
                                videoTitle = ""
                            )
                        )
                    }

                    is VkTopViewModel.IntentEffect.ToNationalArchive -> {
                        startActivity(VkVideoActivity.createIntentForArchiveVideo(this@VkTopActivity, it.info))
                    }

                    is VkTopViewModel.IntentEffect.ToNationalSeries -> {
                        startActivity(
                            VkVideoActivity.createIntentForPlanningVideoSeries(
                                context = this@VkTopActivity,
                                videoId = it.videoId,
                                movieListId = it.movieListId,
                                webUrl = it.webUrl,
                            )
                        )
                    }
                    is VkTopViewModel.IntentEffect.ToNationalSeriesWebView -> {
                        // The national series case that is not opened as a player is shown in a
                        // web view at the given url.
                        spblNavigator.showVkWebView(it.url)
                    }
                }
            }
            .flowWithLifecycle(lifecycle)
            .launchIn(lifecycleScope)

        // The whole UI is MainScreen inside VkTheme, set after the effect collector is in place.
        setContent {
            VkTheme {
                setupUIContent(this@VkTopActivity)
            }
        }
    }

    /**
     * Takes the activity explicitly so the back callback can finish it and MainScreen gets the
     * same ViewModel instance.
     */
    @Composable
    private fun setupUIContent(activity: VkTopActivity) {
        // The root graph's screens open players and web pages through the navigators and the SpblNavigator.
        CompositionLocalProvider(LocalSpblNavigator provides spblNavigator) {
            // Closing the top bar at the graph's start destination calls onBack, which finishes
            // this activity.
            MainScreen(onBack = { activity.finish() }, viewModel = activity.viewModel, vkNavigators = rememberVkNavigators())
        }
    }

    /**
     * The move* helpers launch VkVideoActivity for the given content without going through the
     * ViewModel.
     */
    internal fun moveLiveVideoActivity(info: LiveVideoInfo) {
        startActivity(VkVideoActivity.createIntentForLiveGame(this, info))
    }

    /**
     * Wraps the id in ExtraLiveInfo with a null second value, the same as the ExtraLive intent
     * branch.
     */
    internal fun moveExtraLiveVideoActivity(liveId: VkExtraLiveId) {
        startActivity(VkVideoActivity.createIntentForExtraLive(this,ExtraLiveInfo(liveId,null)))
    }

    internal fun moveArchiveVideoActivity(info: ArchiveVideoInfo) {
        startActivity(VkVideoActivity.createIntentForArchiveVideo(this, info))
    }

    internal fun moveVideoActivity(args: VideoScreenNavigator.Args) {
        startActivity(VkVideoActivity.createIntentForVideo(
            context = this,
            videoId = args.videoId,
            videoTitle = args.videoTitle
        ))
    }

    /**
     * An intent delivered to a running instance is parsed at once. The intent passed in is the one
     * that is read, since parseIntent takes it as a parameter.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    /**
     * Defaults to the activity's own intent. A missing type extra gives -1, and an out-of-range
     * index throws inside runCatching, which prints the trace and yields null so the else branch
     * does nothing. Any other exception is caught at the end and only logged.
     */
    private fun parseIntent(i: Intent = intent) {
        try {
            when (
                i.getIntExtra(TransitionType.key, -1)
                    .let { index -> runCatching { TransitionType.values()[index] } }
                    .onFailure { it.printStackTrace() }
                    .getOrNull()
            ) {
                TransitionType.Game -> {
                    // The wrapper is unwrapped, rebuilt from its value and dropped if that value
                    // is empty, so a missing extra or an empty id launches nothing.
                    val gameId = i.getParcelable(keyGameId, VkGameId::class)
                        ?.value
                        ?.let(::VkGameId)
                        ?.run { takeIf { it.value.isNotEmpty() } }

                    if (gameId != null) {
                        startActivity(VkVideoActivity.createIntentForLiveGame(this, LiveVideoInfo(gameId)))
                    }
                }
                TransitionType.ExtraLive -> {
                    // Despite the name, this holds the extra live id string; if it is empty or
                    // missing, no launch happens.
                    val gameId = i.getStringExtra(keyExtraLiveId)
                        ?.takeIf { it.isNotEmpty() }

                    if (gameId != null) {
                        startActivity(VkVideoActivity.createIntentForExtraLive(this, ExtraLiveInfo(VkExtraLiveId(gameId),null)))
                    }
                }

                TransitionType.Vod -> {
                    val videoId = i.getStringExtra(keyVideoId)
                        ?.takeIf { it.isNotEmpty() }

                    // No title is known from the intent, so the player gets an empty one.
                    if (videoId != null) {
                        startActivity(
                            VkVideoActivity.createIntentForVideo(
                                context = this,
                                videoId = videoId,
                                videoTitle = ""
                            )
                        )
                    }
                }

                TransitionType.ArchiveVideo -> {
                    // This branch needs a lookup before any player can open, so it only sends
                    // FetchVod, and any resulting effect reaches the setupUI collector.
                    val endpoint = i.getStringExtra(keyArchiveEndpoint)
                        ?.takeIf { it.isNotEmpty() }
                    val localId = i.getStringExtra(keyLocalId)
                        ?.takeIf { it.isNotEmpty() }

                    // Trigger navigation via ViewModel
                    if (endpoint != null && localId != null) {
                        viewModel.event(VkTopViewModel.Event.FetchVod(endpoint, localId))
                    }
                }

                TransitionType.Archive -> {
                    val gameId = i.getParcelable(keyArchiveGameId, VkGameId::class)
                        ?.value
                        ?.let(::VkGameId)
                        ?.run { takeIf { it.value.isNotEmpty() } }

                    // The day id gets the same unwrap and empty check as the game id, and both
                    // must be present. For example, game "g1" and day "d1" give
                    // ArchiveVideoInfo(dayId "d1", gameId "g1"): day first.
                    val dayId = i.getParcelable(keyDayId, VkDayId::class)
                        ?.value
                        ?.let { VkDayId(it) }
                        ?.run { takeIf { it.value.isNotEmpty() } }

                    if (gameId != null && dayId != null) {
                        startActivity(
                            VkVideoActivity.createIntentForArchiveVideo(
                                this,
                                ArchiveVideoInfo(dayId, gameId)
                            )
                        )
                    }
                }

                // Uses the same id checks as Archive but starts no activity here; all three values
                // must be non-empty before FetchNationalArchive is sent.
                TransitionType.NationalArchive -> {
                    val gameId = i.getParcelable(keyArchiveGameId, VkGameId::class)
                        ?.value
                        ?.let(::VkGameId)
                        ?.run { takeIf { it.value.isNotEmpty() } }

                    val dayId = i.getParcelable(keyDayId, VkDayId::class)
                        ?.value
                        ?.let { VkDayId(it) }
                        ?.run { takeIf { it.value.isNotEmpty() } }

                    val movieType = i.getStringExtra(keyMovieType)
                        ?.takeIf { it.isNotEmpty() }

                    // Trigger navigation via ViewModel
                    if (gameId != null && dayId != null && movieType != null) {
                        viewModel.event(VkTopViewModel.Event.FetchNationalArchive(gameId, dayId, movieType))
                    }
                }

                // Example: videoId "v1" and movieListId "m1" with no url open the series player
                // with webUrl "". videoId "v1" alone opens the regular player, also with webUrl
                // "". Without a videoId, only the fallback log is written.
                TransitionType.PlanningVideoSeries -> {
                    val videoId = i.getStringExtra(keyVideoId)
                        ?.takeIf { it.isNotEmpty() }

                    val movieListId = i.getStringExtra(keyMovieListId)
                        ?.takeIf { it.isNotEmpty() }

                    val webUrl = i.getStringExtra(keyWebUrl)
                        ?.takeIf { it.isNotEmpty() }

                    if (videoId != null && movieListId != null) {
                        Timber.d("VkTopActivity: Planning video series transition - videoId: $videoId, movieListId: $movieListId")
                        startActivity(
                            VkVideoActivity.createIntentForPlanningVideoSeries(
                                context = this,
                                videoId = videoId,
                                movieListId = movieListId,
                                webUrl = webUrl ?: ""
                            )
                        )
                    } else {
                        Timber.d(
                            "VkTopActivity: Falling back to regular video - videoId: $videoId, movieListId: $movieListId"
                        )
                        if (videoId != null) {
                            startActivity(
                                VkVideoActivity.createIntentForVideo(
                                    context = this,
                                    videoId = videoId,
                                    videoTitle = "",
                                    webUrl = webUrl ?: ""
                                )
                            )
                        }
                    }
                }

                TransitionType.NationalSeries -> {
                    // Both extras are required, and empty strings count as missing.
                    val webUrl = i.getStringExtra(keyWebUrl)?.takeIf { it.isNotEmpty() }
                    val movieListId = i.getStringExtra(keyMovieListId)?.takeIf { it.isNotEmpty() }

                    if (webUrl != null && movieListId != null) {
                        // Resolve to one of the Vk* transitions via ViewModel
                        viewModel.event(VkTopViewModel.Event.ResolveNationalSeries(webUrl, movieListId))
                    } else {
                        Timber.w(
                            "VkTopActivity: NationalSeries invalid extras - url=$webUrl, movieListId=$movieListId"
                        )
                    }
                }

                // Example: createIntent(context, "news") sends SelectTab(Vod) and then
                // SelectVodCategory("news"), in that order. A null or empty tab sends nothing,
                // leaving the top screen on its default tab.
                TransitionType.Tab -> {
                    val tab = i.getStringExtra(KEY_TAB)
                    Timber.d("VkTopActivity: TransitionType.Tab with tab parameter: $tab")

                    if (tab?.isNotEmpty() == true) {
                        Timber.d("VkTopActivity: Navigating to VOD tab with category: $tab")
                        viewModel.event(VkTopViewModel.Event.SelectTab(tab = VkTop.Tab.Vod))
                        viewModel.event(VkTopViewModel.Event.SelectVodCategory(category = tab))
                    }
                }

                else -> Unit
            }
        } catch (e: Exception) {
            // Any exception from reading extras or starting an activity is logged as a warning,
            // and the top screen stays open.
            Timber.w(e)
        }
    }
}


/**
 * Wires the navigation graph into a Scaffold with the AppBar on top and VkEventSnackbar as the
 * snackbar host. The close button and the share button are both handled here, not inside the
 * graph.
 */
@Composable
internal fun MainScreen(
    onBack: () -> Unit,
    viewModel: VkTopViewModel,
    vkNavigators: VkNavigators
) {
    val engine = rememberNavHostEngine()
    // Registering viewModel and vkNavigators with dependency lets any destination that declares a
    // VkTopViewModel or VkNavigators parameter receive these same instances.
    val navController = engine.rememberNavController()
    val shareText = rememberShareText()

    // The share action sends TapShare before calling shareVkTop, then sends ShareCompleted with
    // the package string that shareVkTop passes to its callback. The trailing Unit makes that
    // callback return Unit.
    Scaffold(
        topBar = {
            AppBar(
                onBack = {
                    // At the graph's start destination leave the screen, otherwise go back inside the graph
                    val route = navController.currentBackStackEntry?.destination?.route
                    if (route == NavGraphs.root.startRoute.route) {
                        // When there is no current entry the route is null, which never equals the
                        // start route, so navigateUp is tried instead of finishing.
                        onBack()
                    } else {
                        navController.navigateUp()
                    }
                },
                onClickShare = {
                    viewModel.event(VkTopViewModel.Event.TapShare(Param.Screen.Home))
                    shareText.shareVkTop { pkg -> viewModel.event(VkTopViewModel.Event.ShareCompleted(Param.Screen.Home, pkg)); Unit }
                }
            )
        },
        snackbarHost = { VkEventSnackbar() },
        content = { padding ->
            DestinationsNavHost(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                navController = navController,
                navGraph = NavGraphs.root,
                engine = engine,
                dependenciesContainerBuilder = {
                    dependency(viewModel)
                    dependency(vkNavigators)
                }
            )
        }
    )
}

/**
 * A 48dp black bar with a white close icon at the start, the logo centred and a share button at
 * the end. The caller supplies both actions, so the bar holds no navigation logic of its own.
 */
@Composable
fun AppBar(onBack: () -> Unit, onClickShare: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        IconButton(
            onClick = onBack,
            Modifier.align(Alignment.CenterStart),
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = Color.White,
            ),
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
        // fillMaxSize spans the whole bar, and the 12dp top and bottom padding leaves 24dp of
        // height. FillHeight scales the logo to that height while keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.logo_spbl_header),
            contentDescription = "スポーツブルロゴ",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .fillMaxSize()
                .align(Alignment.Center),
        )
        // The 12dp end padding keeps the share button away from the right edge.
        IconButton(
            onClick = onClickShare,
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
        ) {
            Icon(Icons.Outlined.Share, contentDescription = null)
        }
    }
}

/**
 * Renders the bar with no-op callbacks under VkTheme at the preset preview screen sizes.
 */
@PreviewScreenSizes
@Composable
fun PreviewAppBar() {
    VkTheme {
        AppBar(onBack = {}, onClickShare = {})
    }
}
