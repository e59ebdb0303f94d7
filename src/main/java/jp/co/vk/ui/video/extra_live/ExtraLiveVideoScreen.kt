/*
 * Shows a live video screen. The public composable gets a Hilt view model, reports screen
 * visibility and the incoming live id to it, and turns its one-shot effects into navigation,
 * sharing or finishing the activity. The state overload picks an error screen or the loaded
 * content, wrapped in a live schedule provider, with a progress overlay while loading. The layout
 * overload puts the player above the details, and the details appear only in portrait. Most user
 * actions, including schedule-list navigation, go back to the view model as events; only the
 * follow chooser navigates directly.
 */
package jp.co.vk.ui.video.extra_live

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenForVideoDestination
import jp.co.vk.ui.live_schedule.VkLiveScheduleListProvider
import jp.co.vk.ui.multi_view.MultiStreamViewComponent
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.common.view.RelatedVideoRecommendation
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoDetailTag
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.VkLiveVideoProviders
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video.extra_live.item.ExtraLiveDetailItem
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video_player.VkVideoEvent

/**
 * Stateful entry point. It owns the view model and the activity lookup, and passes only plain
 * state and an event sink to the private overloads.
 */
@Suppress("LongMethod", "CognitiveComplexMethod")
@Composable
fun ExtraLiveVideoScreen(
    navigator: DestinationsNavigator,
    extraLiveInfo: ExtraLiveInfo,
    extraLiveTitle: String = "",
    goToLive: LiveVideoScreenNavigator,
    goToArchive: VkArchiveVideoNavigator,
    goToVod: (String) -> Unit,
) {
    val shareText = rememberShareText()
    val viewModel: ExtraLiveVideoViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The activity is resolved here so the Close effect can finish it.
    val activity: AppCompatActivity = LocalContext.current.findActivity()

    // Resume and pause send true and false. This lets the view model know whether the screen is in
    // the foreground.
    ObserveLifecycle(
        onResume = { viewModel.event(ExtraLiveVideo.Event.SetScreenVisibility(true)) },
        onPause = { viewModel.event(ExtraLiveVideo.Event.SetScreenVisibility(false)) },
    )
    // Keyed only on extraLiveInfo, so recomposition does not resend the id. A new title with the
    // same info does not trigger a new SetExtraLiveInfo either.
    LaunchedEffect(extraLiveInfo) {
        viewModel.event(
            ExtraLiveVideo.Event.SetExtraLiveInfo(
                extraLiveInfo.liveId,
                extraLiveTitle,
            ),
        )
    }
    // Effects are consumed here. Each branch hands the payload to the matching navigator or
    // platform action, so the view model never touches navigation itself.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is ExtraLiveVideoViewModel.Effect.ToLive -> {
                goToLive.invoke(effect.info)
            }
            is ExtraLiveVideoViewModel.Effect.ToArchive -> {
                goToArchive.invoke(effect.info)
            }
            is ExtraLiveVideoViewModel.Effect.ToVod -> {
                goToVod(effect.videoId)
            }
            is ExtraLiveVideoViewModel.Effect.ShareText -> {
                // The share sheet's result is reported back as ShareCompleted so the view model
                // can react to the outcome.
                shareText.share(effect.content) {
                    viewModel.event(ExtraLiveVideo.Event.ShareCompleted(it))
                }
            }
            // Close is a singleton effect, so it is matched by equality rather than by type.
            ExtraLiveVideoViewModel.Effect.Close -> {
                activity.finish()
            }
        }
    }
    // Passing viewModel::event lets the private overloads stay free of the view model.
    ExtraLiveVideoScreen(
        navigator = navigator,
        state = state,
        event = viewModel::event,
    )
}

/**
 * Chooses between the error, content and loading views from the current state.
 */
@Composable
private fun ExtraLiveVideoScreen(
    navigator: DestinationsNavigator,
    state: ExtraLiveVideo.State,
    event: (ExtraLiveVideo.Event) -> Unit,
) {
    val screen = VkScreen.ExtraLive
    // Unlike the other actions, the follow chooser navigates straight away without an event round
    // trip.
    val followAction = { navigator.navigate(FollowPrefectureAndSchoolScreenForVideoDestination) }
    // Each schedule-list navigator is remembered against event. The same instance is reused across
    // recompositions and rebuilt only when the event sink changes.
    val navigatorLive = remember(event) {
        LiveVideoScreenNavigator { nextLiveId ->
            event(ExtraLiveVideo.Event.ToLive(nextLiveId))
        }
    }
    val navigatorArchive = remember(event) {
        VkArchiveVideoNavigator {
            event(ExtraLiveVideo.Event.ToArchive(it))
        }
    }
    val navigatorVod: (VkVideoId) -> Unit = remember(event) {
        { videoId -> event(ExtraLiveVideo.Event.ToVod(videoId)) }
    }
    VkLiveScheduleListProvider(
        screen = screen,
        onOpenFollowChooser = followAction,
        onGoToLive = navigatorLive,
        onGoToArchive = navigatorArchive,
        onGoToVod = navigatorVod,
    ) { liveScheduleList ->
        if (state.error != null) {
            // While a load is running, onRetry gets null. This keeps the error screen from firing
            // another Reload on top of the one in progress.
            val reload = when {
                state.isLoading -> null
                else -> {
                    { event(ExtraLiveVideo.Event.Reload) }
                }
            }
            VkErrorScreen(
                message = "動画情報を取得できませんでした",
                onRetry = reload,
            )
        } else {
            // With no error and no data yet, this branch draws nothing, and only the progress
            // overlay below can appear.
            val data = state.data
            if (data != null) {
                // The multi-stream slot takes its modifier from the caller. It renders nothing
                // when the data has no multiStreamViewEnvironment.
                val content: @Composable (Modifier) -> Unit = { modifier ->
                    val multiStreamViewEnvironment = data.multiStreamViewEnvironment
                    if (multiStreamViewEnvironment != null) {
                        // The multi-stream view is only visible once the ad state is Complete.
                        // While an ad is playing, or before it ends, the view stays hidden.
                        MultiStreamViewComponent(
                            modifier = modifier,
                            visible = (data.videoAdPlayingState == VideoAdPlayingState.Complete),
                            env = multiStreamViewEnvironment,
                            onSelectLive = remember(event) {
                                {
                                    // A selected stream id is wrapped in LiveVideoInfo and sent as
                                    // ToLive, the same event the schedule navigator uses.
                                    event(
                                        ExtraLiveVideo.Event.ToLive(LiveVideoInfo(it)),
                                    )
                                }
                            },
                        )
                    }
                }
                ExtraLiveVideoScreen(
                    data = data,
                    event = event,
                    content = content,
                    liveScheduleList = liveScheduleList,
                )
            }
        }
        // Drawn after the branch above, so the indicator sits on top of either the error screen or
        // the content.
        if (state.isLoading) {
            ProgressIndicatorLayout()
        }
    }
}

/**
 * Lays out the loaded screen: the player first, then the scrolling details in the remaining
 * height.
 */
@Composable
private fun ExtraLiveVideoScreen(
    data: ExtraLiveVideo.Data,
    event: (ExtraLiveVideo.Event) -> Unit,
    content: @Composable (Modifier) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit,
) {
    val activity: AppCompatActivity = LocalContext.current.findActivity()
    // The configuration orientation is used twice: as the player's display mode and to decide
    // whether details are shown.
    val orientation = LocalConfiguration.current.orientation
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onPlayStart and onPlayStop report ad playback through SetVideoAdPlaying. That state in
        // turn gates the multi-stream view above.
        VideoPlayerArea(
            isActive = false,
            displayMode = orientation,
            settings = data.videoPlayerSettings,
            onCloseVideo = remember(activity) { { activity.finish() } },
            onPlayStart = remember(event) { { event(ExtraLiveVideo.Event.SetVideoAdPlaying(true)) } },
            onPlayStop = remember(event) { { event(ExtraLiveVideo.Event.SetVideoAdPlaying(false)) } },
            onVideoEvent = remember(event) {
                { videoLabel, videoEvent ->
                    when (videoEvent) {
                        // Only Start and Completed are forwarded, with the video label used as the
                        // video id. Every other player event is ignored.
                        VkVideoEvent.Start -> event(
                            ExtraLiveVideo.Event.StartPlayVideo(
                                videoId = videoLabel,
                            ),
                        )

                        VkVideoEvent.Completed -> event(
                            ExtraLiveVideo.Event.CompletePlayVideo(
                                videoId = videoLabel,
                            ),
                        )

                        else -> Unit
                    }
                }
            },
            overlay = {
                RelatedVideoRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    item = data.nextRelatedVideo,
                    onGoToNext = remember(event) { { event(ExtraLiveVideo.Event.ToNextRelatedVideo) } },
                    onClose = remember(event) { { event(ExtraLiveVideo.Event.CloseNextRelatedVideo) } },
                )
            },
        )
        // In portrait, the details list fills the space under the player. In any other
        // orientation, only the player is shown.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> ExtraLiveVideoDetails(
                videoDetail = {
                    VideoDetail(
                        item = data.extraLiveDetail,
                        event = event,
                    )
                },
                localLiveStream = content,
                liveScheduleList = liveScheduleList,
            )
            else -> Unit
        }
    }
}

/**
 * Fills the shared detail area from the item. Its title uses the text style that VideoDetailArea
 * passes in, and sharing goes out as a Share event.
 */
@Composable
private fun VideoDetail(item: ExtraLiveDetailItem, event: (ExtraLiveVideo.Event) -> Unit) {
    VideoDetailArea(
        modifier = Modifier.padding(8.dp),
        title = {
            Text(text = item.title, style = it)
        },
        tag = {
            VideoDetailTag(status = item.gameStatus)
        },
        content = {
            VkLiveVideoProviders(
                name = item.providerName,
                url = item.providerUrl,
                subName = item.subProviderName,
                subUrl = item.subProviderUrl,
            )
        },
        shareButton = {
            VideoShareButton(
                onClick = remember(event) { { event(ExtraLiveVideo.Event.Share) } },
            )
        },
        description = item.description,
    )
}

/**
 * Declared on ColumnScope so the list can use weight(1f) and take only the height left below the
 * player.
 */
@Composable
internal fun ColumnScope.ExtraLiveVideoDetails(
    videoDetail: @Composable () -> Unit,
    localLiveStream: @Composable (Modifier) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit,
) {
    LazyColumn(
        modifier = Modifier.weight(1f),
    ) {
        // The detail block and its divider share one lazy item, so they scroll as a unit.
        item {
            videoDetail()
            HorizontalDivider()
        }
        // The multi-stream slot gets 8dp horizontal and 16dp vertical padding from here, not from
        // the view itself.
        item {
            localLiveStream(
                Modifier
                    .padding(horizontal = 8.dp)
                    .padding(vertical = 16.dp),
            )
        }
        // The provider's schedule items are appended after the two fixed items in the same lazy
        // list.
        liveScheduleList()
    }
}

@Preview(showBackground = true, locale = "ja")
@Composable
private fun PreviewVideoDetail() {
    VkTheme {
    }
}
