/*
 * Hosts video playback in a Compose screen. On creation it reads one of several parcelable extras
 * from the launching intent and hands a matching VideoPageConfig to VkVideoChooserViewModel. VOD
 * intents with a video id are held in pendingVideoData and only pushed on the following onStart;
 * other kinds are pushed at once. The companion builds every intent this class parses, using
 * private keys. Across its lifetime the activity asks VkVideoViewModel to keep the notification
 * overlay off, and it gates and guards picture-in-picture entry.
 */
package jp.co.vk.ui.video

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fenberex.feature.navigation.LocalSpblNavigator
import com.fenberex.feature.navigation.SpblNavigator
import com.ramcosta.composedestinations.DestinationsNavHost
import dagger.hilt.android.AndroidEntryPoint
import jp.co.garriren.fenberex.core.utils.getParcelable
import jp.co.vk.ui.NavGraphs
import jp.co.vk.service.common.MultiTaskPinPKillExampleService
import jp.co.vk.ui.common_compose.app_state.AppState
import jp.co.vk.ui.event.VkEventSnackbar
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSystemBarDarkScrim
import jp.co.vk.ui.theme.vkSystemBarLightScrim
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.extra_live.ExtraLiveInfo
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.vod.VodInfo
import javax.inject.Inject
import timber.log.Timber

/**
 * Global switch checked by enterPictureInPictureMode; while false, every PiP request from any
 * VkVideoActivity instance returns false without calling the platform.
 */
var dangerIsPictureInPictureEnabled = true

@AndroidEntryPoint(AppCompatActivity::class)
class VkVideoActivity : Hilt_VkVideoActivity() {
    @Inject
    lateinit var spblNavigator: SpblNavigator

    /**
     * viewModel drives the notification overlay setting and vcViewModel holds the chosen page
     * config; both come from viewModels(), so they survive a configuration-driven recreation of
     * this activity.
     */
    private val viewModel by viewModels<VkVideoViewModel>()
    private val vcViewModel: VkVideoChooserViewModel by viewModels()
    /**
     * Set only by parserIntent for a VOD with a non-null video id, then consumed and cleared by
     * the next onStart; later onStart calls, such as after returning from background, find null
     * and push nothing.
     */
    private var pendingVideoData: PendingVideoData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning the overlay off here starts the repeating disable loop for as long as the screen
        // exists; onDestroy sends the matching true. On rotation the view model receives true from
        // the old onDestroy, then false from the new onCreate, which restarts the loop.
        viewModel.event(VkVideoViewModel.Event.NotifyNotificationOverlayEnabled(false))
        // Runs on every onCreate, including recreation, so the same intent is parsed again and the
        // value in vcViewModel is overwritten with an equal config.
        parserIntent(intent)

        setContent {
            VkTheme {
                val configuration = LocalConfiguration.current
                val activity = this

                // SideEffect runs after each successful composition of this scope, so edge-to-edge
                // setup and bar visibility are reapplied whenever a new configuration is read.
                SideEffect {
                    // Both dark-mode lambdas return false, so the light variant is always chosen:
                    // a transparent status bar and the light navigation scrim, whatever the system
                    // theme.
                    enableEdgeToEdge(
                        statusBarStyle =
                            SystemBarStyle.auto(
                                lightScrim = android.graphics.Color.TRANSPARENT,
                                darkScrim = android.graphics.Color.TRANSPARENT,
                            ) { false },
                        navigationBarStyle =
                            SystemBarStyle.auto(
                                lightScrim = vkSystemBarLightScrim.toArgb(),
                                darkScrim = vkSystemBarDarkScrim.toArgb(),
                            ) { false },
                    )

                    // The contrast flag exists only from API 29; turning it off stops the system
                    // from drawing its own scrim over the navigation bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        activity.window.isNavigationBarContrastEnforced = false
                    }

                    val window = activity.window
                    WindowInsetsControllerCompat(window, window.decorView).run {
                        // Portrait shows the system bars; any other orientation hides them so
                        // playback fills the screen.
                        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            show(WindowInsetsCompat.Type.systemBars())
                        } else {
                            hide(WindowInsetsCompat.Type.systemBars())
                        }
                        // With the bars hidden, a swipe brings them back only temporarily;
                        // portrait uses the default behavior.
                        systemBarsBehavior =
                            if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                            } else {
                                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                            }
                    }
                }

                // Padding is added only in portrait, where the bars are visible; in landscape the
                // content draws under the hidden bars.
                var modifier: Modifier = Modifier
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    modifier = modifier.systemBarsPadding()
                }

                // Makes the injected navigator available to every composable below, including the
                // destinations of NavGraphs.video.
                CompositionLocalProvider(LocalSpblNavigator provides spblNavigator) {
                    AppState {
                        Surface(
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .background(Color.Black)
                                    .then(modifier),
                        ) {
                            // The Box stacks the snackbar over the nav host, pinned to the bottom
                            // center.
                            Box {
                                DestinationsNavHost(navGraph = NavGraphs.video)
                                VkEventSnackbar(modifier = Modifier.align(Alignment.BottomCenter))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        pendingVideoData?.run {
            // A null or empty movieListId gives a plain Vod; otherwise a PlanningVideoSeries whose
            // VodInfo and wrapper both carry the id. Only id and title are carried over from the
            // parsed VodInfo, and a null title becomes an empty string.
            if (movieListId.isNullOrEmpty()) {
                vcViewModel.update(
                    VideoPageConfig.Vod(
                        VodInfo(
                            videoInfo =
                                VodInfo.VideoInfo(
                                    id = videoId,
                                    title = videoTitle ?: "",
                                ),
                        ),
                    ),
                )
            } else {
                vcViewModel.update(
                    VideoPageConfig.PlanningVideoSeries(
                        info =
                            VodInfo(
                                videoInfo =
                                    VodInfo.VideoInfo(
                                        id = videoId,
                                        title = videoTitle ?: "",
                                    ),
                                movieListId = movieListId,
                            ),
                        movieListId = movieListId,
                    ),
                )
            }
            // Cleared so the config is pushed only once per parse.
            pendingVideoData = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends true, which stops the repeating disable loop and enables the overlay once.
        viewModel.event(VkVideoViewModel.Event.NotifyNotificationOverlayEnabled(true))
    }

    /**
     * Any exception from the platform call is logged and turned into false, so callers see a
     * refused request instead of a crash.
     */
    override fun enterPictureInPictureMode(params: PictureInPictureParams): Boolean =
        if (dangerIsPictureInPictureEnabled) {
            try {
                super.enterPictureInPictureMode(params)
            } catch (e: Exception) {
                Timber.e(e)
                false
            }
        } else {
            false
        }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // Starts the service each time PiP is entered; leaving PiP starts nothing.
        if (isInPictureInPictureMode) {
            val intent = Intent(this@VkVideoActivity, MultiTaskPinPKillExampleService::class.java)
            startService(intent)
        }
    }

    /**
     * Checks extras in a fixed order (VOD, live, external live, archive) and stops at the first
     * one present, so an intent carrying two kinds is treated as the earlier one. If none is found
     * nothing is pushed, and vcViewModel keeps its old value, which is null on a first launch.
     */
    private fun parserIntent(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        intent.run {
            getVodInfo(this)?.run {
                // Read before branching because both the deferred and the immediate VOD path need
                // it. For example, the intent from createIntentForPlanningVideoSeries with videoId
                // "v1" and movieListId "m1" takes the deferred path and becomes a
                // PlanningVideoSeries with "m1" in onStart.
                val playListId = getStringExtra(keyPlanningVideoSeriesId)
                videoInfo?.run {
                    id?.run {
                        // Applied in onStart
                        pendingVideoData =
                            PendingVideoData(
                                videoId = this,
                                movieListId = playListId,
                                videoTitle = title,
                            )
                        // Returns from parserIntent itself, skipping the immediate VOD push and
                        // every later check.
                        return
                    }
                }

                // Reached only when videoInfo or its id is null; here the whole parsed VodInfo is
                // used, with movieListId filled in through copy when a series id is present.
                if (!playListId.isNullOrEmpty()) {
                    vcViewModel.update(
                        VideoPageConfig.PlanningVideoSeries(
                            info =
                                copy(
                                    movieListId = playListId,
                                ),
                            movieListId = playListId,
                        ),
                    )
                } else {
                    vcViewModel.update(VideoPageConfig.Vod(this))
                }

                return
            }

            // Each remaining kind is wrapped as it is and pushed at once.
            getLiveVideoInfo(this)?.run {
                vcViewModel.update(VideoPageConfig.Live(this))
                return
            }

            getExtraLiveId(this)?.run {
                vcViewModel.update(VideoPageConfig.ExternalLive(this))
                return
            }

            getArchiveVideoInfo(this)?.run {
                vcViewModel.update(VideoPageConfig.Archive(this))
                return
            }
        }
    }

    /**
     * Each to* method finishes this instance and starts a fresh one with a new intent, so the next
     * content goes through onCreate and parserIntent again rather than updating this screen.
     */
    fun toLive(info: LiveVideoInfo) {
        finish()
        startActivity(createIntentForLiveGame(context = this, info = info))
    }

    fun toArchive(info: ArchiveVideoInfo) {
        finish()
        startActivity(
            createIntentForArchiveVideo(
                context = this,
                info = info,
            ),
        )
    }

    fun toVod(videoId: String) {
        finish()
        // The title is passed as empty, so the rebuilt VodInfo in onStart gets an empty title.
        startActivity(createIntentForVideo(context = this, videoId = videoId, videoTitle = ""))
    }

    /**
     * The keys are private, so only the factories below produce extras that parserIntent reads
     * back through the matching getters.
     */
    companion object {
        private const val keyVodInfo = "vod_info"
        private const val keyLiveVideoInfo = "live_video_info"
        private const val keyExtraLiveInfo = "extra_live_info"
        private const val keyArchiveVideoInfo = "archive_video_info"
        private const val keyPlanningVideoSeriesId = "planning_video_series_id"

        fun createIntentForLiveGame(
            context: Context,
            info: LiveVideoInfo,
        ): Intent =
            Intent(context, VkVideoActivity::class.java)
                .putExtra(keyLiveVideoInfo, info)

        /**
         * webUrl defaults to empty; the title and url go into VideoInfo by position after the id.
         */
        fun createIntentForVideo(
            context: Context,
            videoId: String,
            videoTitle: String,
            webUrl: String = "",
        ): Intent =
            Intent(context, VkVideoActivity::class.java)
                .putExtra(
                    keyVodInfo,
                    VodInfo(
                        VodInfo.VideoInfo(videoId, videoTitle, webUrl),
                    ),
                )

        fun createIntentForVideo(
            context: Context,
            gameInfo: VodInfo.GameInfo,
        ): Intent =
            Intent(context, VkVideoActivity::class.java)
                .putExtra(
                    keyVodInfo,
                    VodInfo(
                        gameInfo = gameInfo,
                    ),
                )

        fun createIntentForExtraLive(
            context: Context,
            extraLiveInfo: ExtraLiveInfo,
        ): Intent =
            Intent(context, VkVideoActivity::class.java)
                .putExtra(keyExtraLiveInfo, extraLiveInfo)

        fun createIntentForArchiveVideo(
            context: Context,
            info: ArchiveVideoInfo,
        ): Intent =
            Intent(context, VkVideoActivity::class.java)
                .putExtra(keyArchiveVideoInfo, info)

        /**
         * The only factory that sets two extras: a VodInfo with an empty title, plus the series id
         * that steers parsing toward PlanningVideoSeries.
         */
        fun createIntentForPlanningVideoSeries(
            context: Context,
            videoId: String,
            movieListId: String,
            webUrl: String = "",
        ): Intent =
            Intent(context, VkVideoActivity::class.java)
                .putExtra(
                    keyVodInfo,
                    VodInfo(
                        VodInfo.VideoInfo(videoId, "", webUrl),
                    ),
                ).putExtra(
                    keyPlanningVideoSeriesId,
                    movieListId,
                )

        /**
         * parserIntent treats a null result as an absent extra and moves on to the next kind.
         */
        fun getVodInfo(intent: Intent): VodInfo? = intent.getParcelable(keyVodInfo, VodInfo::class)

        fun getLiveVideoInfo(intent: Intent): LiveVideoInfo? = intent.getParcelable(keyLiveVideoInfo, LiveVideoInfo::class)

        fun getExtraLiveId(intent: Intent): ExtraLiveInfo? = intent.getParcelable(keyExtraLiveInfo, ExtraLiveInfo::class)

        fun getArchiveVideoInfo(intent: Intent): ArchiveVideoInfo? =
            intent.getParcelable(keyArchiveVideoInfo, ArchiveVideoInfo::class)
    }

    /**
     * Holds only the fields onStart needs to rebuild the config; a null or empty movieListId later
     * selects Vod.
     */
    private data class PendingVideoData(
        val videoId: String,
        val movieListId: String?,
        val videoTitle: String?,
    )
}
