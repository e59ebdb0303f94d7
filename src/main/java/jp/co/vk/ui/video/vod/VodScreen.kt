/*
 * Builds the video-on-demand screen, made of a player and, in portrait, a scrolling list of
 * details, playlist, a recommendation and live schedule items. The public entry gets a Hilt view
 * model and tells it about lifecycle changes, the selected video id and the title as events. It
 * also turns the view model's one-shot effects into navigation callbacks or sharing. A stateless
 * overload picks between the error screen, the content and the loading indicator. A third overload
 * lays out the player and details. Every user action goes back through the single `event`
 * function, so the screen's composables never change state themselves.
 */
package jp.co.vk.ui.video.vod

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.TitleOfVideoScreen
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenForVideoDestination
import jp.co.vk.ui.live_schedule.VkLiveScheduleListProvider
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.common.view.RelatedVideoRecommendation
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem
import jp.co.vk.ui.video_player.ScreenRequest
import jp.co.vk.ui.video_player.VkVideoEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Composable
fun VodScreen(
    navigator: DestinationsNavigator,
    videoId: String,
    videoTitle: String = "",

    goToLive: LiveVideoScreenNavigator,
    goToArchive: VkArchiveVideoNavigator,
    goToVod: (String) -> Unit,

    onEventChanged: (event: VkAnalyticsEvent) -> Unit,
) {
    // The view model is scoped by Hilt to the current navigation entry, so it survives
    // recomposition and keeps the same instance while this destination stays on the back stack.
    val viewModel: VodViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val shareText = rememberShareText()

    // Resume and pause mark the screen as shown or hidden, so the view model can tell whether it
    // is in the foreground.
    ObserveLifecycle(
        onResume = { viewModel.event(Vod.Event.SetScreenShow(true)) },
        onPause = { viewModel.event(Vod.Event.SetScreenShow(false)) },
    )

    // Keyed on the id, so the selection is sent on first composition and again whenever a
    // different video id is passed in, but not on plain recomposition.
    LaunchedEffect(key1 = videoId) {
        viewModel.event(Vod.Event.SelectVideo(videoId))
    }

    // Sent separately from the id, so a change of title alone does not re-select the video.
    LaunchedEffect(key1 = videoTitle) {
        viewModel.event(Vod.Event.SetTitle(videoTitle))
    }

    // Effects are collected inside a launched effect, so each one is handled once. Navigation
    // effects are passed straight to the caller's callbacks.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is VodViewModel.Effect.ToLive -> goToLive(effect.info)
            is VodViewModel.Effect.ToArchive -> goToArchive(effect.info)
            is VodViewModel.Effect.ToVod -> goToVod(effect.videoId)
            is VodViewModel.Effect.ShareText -> shareText.share(effect.content) {
                // The share sheet's completion value is handed back as ShareCompleted, so the view
                // model learns the result of a share it asked for.
                viewModel.event(Vod.Event.ShareCompleted(it))
            }
        }
    }

    VodScreen(
        navigator = navigator,
        state = state,
        event = viewModel::event,
    )
}

/**
 * Stateless overload that decides what to show from the state alone. This keeps it independent of
 * the view model.
 */
@Composable
private fun VodScreen(
    navigator: DestinationsNavigator,
    state: Vod.State,
    event: (event: Vod.Event) -> Unit,
) {
    // The provider gives `contents`, a lazy-list builder for the live schedule items. Its go-to
    // callbacks become view model events rather than navigating here. Only the follow chooser
    // navigates directly.
    VkLiveScheduleListProvider(
        screen = VkScreen.Vod,
        onOpenFollowChooser = { navigator.navigate(FollowPrefectureAndSchoolScreenForVideoDestination) },
        onGoToLive = { videoId -> event(Vod.Event.ToLive(videoId)) },
        onGoToArchive = { info -> event(Vod.Event.ToArchive(info)) },
        onGoToVod = { videoId -> event(Vod.Event.ToVod(videoId)) },
    ) { contents ->
        if (state.isError) {
            // Retry is unavailable while a load is still in progress
            val retry = if (state.isLoading) null else remember(event) {
                { event(Vod.Event.Reload) }
            }

            // The retry callback is remembered per `event`, so its identity stays stable across
            // recompositions while not loading.
            VkErrorScreen(onRetry = retry)
        } else {
            // When there is no error and data is still null, this branch draws nothing. Only the
            // loading indicator below can then appear.
            state.data?.let { data ->
                VodScreen(
                    data = data,
                    event = event,
                    recommend = { mod ->
                        VodScreenMultiStreamView(data, event)(mod)
                    },
                    liveScheduleList = contents,
                )
            }
        }

        // Loading is checked apart from the error flag, so the indicator can show together with
        // the error screen (with retry disabled) or with data already on screen.
        if (state.isLoading) {
            ProgressIndicatorLayout()
        }
    }
}

/**
 * Places the player first. Only in portrait does it add the detail list beneath the player.
 */
@Composable
private fun VodScreen(
    data: Vod.Data,
    event: (event: Vod.Event) -> Unit,
    recommend: @Composable (Modifier) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit,
) {
    val context = LocalContext.current
    // The activity is looked up so that closing the player finishes it.
    val activity = context.findActivity()
    // Orientation is both the player's display mode and the switch that hides the details in
    // landscape.
    val orientation = LocalConfiguration.current.orientation

    Column(modifier = Modifier.fillMaxSize()) {
        // The player is always composed as active. Its play start and stop callbacks are reported
        // as ad-playing changes.
        VideoPlayerArea(
            isActive = true,
            displayMode = orientation,
            settings = data.videoPlayerSettings,
            onCloseVideo = { activity.finish() },
            onPlayStart = { event(Vod.Event.SetVideoAdPlaying(true)) },
            onPlayStop = { event(Vod.Event.SetVideoAdPlaying(false)) },
            onVideoEvent = { id, ev ->
                when (ev) {
                    // Only start, resume, pause and completion are forwarded; any other player
                    // event is ignored.
                    VkVideoEvent.Start -> event(Vod.Event.StartPlayVideo(id))
                    VkVideoEvent.Resume -> event(Vod.Event.ResumeVideo)
                    VkVideoEvent.Pause -> event(Vod.Event.PauseVideo)
                    VkVideoEvent.Completed -> event(Vod.Event.CompletePlayVideo(id))
                    else -> {}
                }
            },
            overlay = {
                RelatedVideoRecommendation(
                    Modifier.fillMaxSize(),
                    data.nextRelatedVideo,
                    { event(Vod.Event.ToNextRelatedVideo) },
                    { event(Vod.Event.CloseNextRelatedVideo) },
                )
            },
            onScreenRequest = { screenRequest ->
                event(Vod.Event.TapFullscreenButton(nextIsFullscreen = (screenRequest == ScreenRequest.Full)))
            }
        )

        // In landscape only the player is laid out. Its Column fills the screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            VodVideoDetails(
                scope = this,
                detail = {
                    VideoDetail(
                        seriesTitle = data.seriesTitle,
                        item = data.videoDetail,
                        observableBookmark = data.observableBookmark,
                        event = event,
                    )
                },
                playlist = {
                    VodPlayList(
                        item = data.videoGroup,
                        observableBookmark = data.observableBookmark,
                        event = event,
                    )
                },
                recommend = recommend,
                extra = liveScheduleList,
            )
        }
    }
}

/**
 * Takes the parent ColumnScope explicitly so it can use `weight(1f)`. That gives the LazyColumn
 * the height left over below the player, and a lazy list needs that bounded height inside a
 * Column.
 */
@Composable
private fun VodVideoDetails(
    scope: ColumnScope,
    detail: @Composable () -> Unit,
    playlist: @Composable () -> Unit,
    recommend: @Composable (Modifier) -> Unit,
    extra: LazyListScope.() -> Unit,
) {
    with(scope) {
        Modifier
            .weight(1f)
            .let {
                // The order is fixed: detail, then playlist, then recommendation, then any items
                // that `extra` adds.
                LazyColumn(modifier = it) {
                    item { detail() }
                    item { playlist() }
                    // The recommendation gets a bare Modifier, so it takes no size constraints
                    // from here.
                    item { recommend(Modifier) }
                    extra()
                }
            }
    }
}

/**
 * Shows the title with the series as subtitle, the date as caption, the description, and bookmark
 * and share buttons. The caption and description are null when `others` is missing.
 */
@Composable
internal fun VideoDetail(
    seriesTitle: String,
    item: VodVideoDetailItem,
    observableBookmark: VodObservableBookmark,
    event: (event: Vod.Event) -> Unit,
) {
    val shareText = rememberShareText()

    Column(
        Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        TitleOfVideoScreen(
            title = item.title,
            subTitle = seriesTitle,
        ) {}

        // The bookmark state is collected per video id, starting at null. So the button shows as
        // not bookmarked until the flow emits.
        VideoDetailArea(
            caption = item.others?.date,
            bookmarkButton = {
                val bookmark by observableBookmark.observe(item.videoId).collectAsStateWithLifecycle(initialValue = null)
                VideoBookmarkButton(
                    isBookmarked = bookmark != null,
                    onClick = {
                        event(Vod.Event.ToggleBookmarkRegistration(item = item, bookmark = bookmark, isInList = false))
                    }
                )
            },
            shareButton = {
                val onClick = if (item.others != null) {
                    {
                        // With `others` present, sharing goes through the view model as TapShare,
                        // not through the share helper here.
                        event(Vod.Event.TapShare)
                    }
                } else {
                    {
                        // Without `others`, the top content is shared directly and the chosen
                        // package name is reported as ShareCompleted.
                        shareText.shareVkTop { pakageName ->
                            event(Vod.Event.ShareCompleted(pakageName))
                        }
                    }
                }
                VideoShareButton(onClick = onClick)
            },
            description = item.others?.description,
        )
    }
}

/**
 * Sample rendering of the detail list with long repeated title and description text, to check
 * wrapping.
 */
@Composable
private fun PreviewVideoDetail() {
    val item = VodVideoDetailItem(
        "1",
        "タイトル".repeat(50),
        VodVideoDetailItem.Others(
            "",
            "",
            "カテゴリ",
            "2023年1月1日",
            "説明".repeat(120),
            shareUrl = "https://google.com/",
        ),
    )
    // The stub always emits null, so the preview shows the bookmark button in its not-bookmarked
    // state.
    val observableBookmark = object : VodObservableBookmark {
        override fun observe(videoId: String): Flow<VodBookmarkItem?> = flowOf(null)
    }

    VkTheme {
        Column {
            VodVideoDetails(
                scope = this,
                detail = {
                    VideoDetail(
                        seriesTitle = "",
                        item = item,
                        observableBookmark = observableBookmark,
                        event = {},
                    )
                },
                playlist = {},
                recommend = {},
            ) {
                // The extra builder adds one empty item, so the list runs through its full order
                // with the playlist and recommendation left blank.
                item { }
            }
        }
    }
}
