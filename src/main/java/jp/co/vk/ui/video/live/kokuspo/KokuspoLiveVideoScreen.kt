/*
 * Shows a live game video screen: the public entry point gets its view model from Hilt, collects
 * its state with lifecycle awareness, passes one-shot effects to navigation callbacks, and tells
 * the view model when the screen becomes visible and which game to load. The private overloads are
 * stateless: they choose between the error view and the content inside a live schedule list
 * provider, with the loading indicator drawn on top of either. The content stacks the player above
 * a lazy list of game details and schedule entries. Every user action goes back as a
 * KokuspoLiveVideo.Event through one event function.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.common_compose.GameStatus
import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.shimmerEffect
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenForVideoDestination
import jp.co.vk.ui.live_schedule.VkLiveScheduleListProvider
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.school.follow.FollowSchoolBottomSheet
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoDetailScoreBoard
import jp.co.vk.ui.video.common.view.VideoDetailTag
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.VkLiveVideoProviders
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButton
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import jp.co.vk.ui.video_player.ScreenRequest
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.ui.video_player.VkVideoEvent

/**
 * Stateful entry point that connects the view model to the stateless overloads and turns effects
 * into caller-supplied navigation.
 */
@Composable
fun KokuspoLiveVideoScreen(
    navigator: DestinationsNavigator,
    gameId: VkGameId,
    onClose: () -> Unit,
    toLive: LiveVideoScreenNavigator,
    toArchive: VkArchiveVideoNavigator,
    toVod: (String) -> Unit,
) {

    // hiltViewModel resolves the instance from the current ViewModelStoreOwner, so the same view
    // model survives recomposition and configuration changes while that owner lives.
    val viewModel = hiltViewModel<KokuspoLiveVideoViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so no state updates arrive while the
    // screen is stopped.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Navigation is decided by the view model but carried out here; each effect maps to exactly
    // one callback, and Close calls onClose.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is KokuspoLiveVideo.Effect.ToLive -> toLive(effect.info)
            is KokuspoLiveVideo.Effect.ToArchive -> toArchive(effect.info)
            is KokuspoLiveVideo.Effect.ToVod -> toVod(effect.videoId)
            KokuspoLiveVideo.Effect.Close -> onClose()
        }
    }

    // Runs on every ON_START, and the cleanup runs on ON_STOP or when the composable leaves
    // composition, so the view model gets a true/false pair each time the screen goes to the
    // background and comes back.
    LifecycleStartEffect(Unit) {
        viewModel.event(KokuspoLiveVideo.Event.SetScreenShow(true))
        onStopOrDispose {
            viewModel.event(KokuspoLiveVideo.Event.SetScreenShow(false))
        }
    }

    // Keyed on Unit, so the game id is sent once each time this composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.event(KokuspoLiveVideo.Event.SetGameId(gameId))
    }

    // Passes a snapshot of the current state and the view model's event method to the stateless
    // overload.
    KokuspoLiveVideoScreen(
        navigator = navigator,
        state = state.value,
        event = viewModel::event
    )
}

/**
 * Picks what to show from the state flags: an error takes priority over data, and with neither
 * flag set and no data, only the provider shell is composed.
 */
@Composable
private fun KokuspoLiveVideoScreen(
    navigator: DestinationsNavigator,
    state: KokuspoLiveVideo.State,
    event: (KokuspoLiveVideo.Event) -> Unit,
) {

    // playingLiveId is null until the detail has loaded. Schedule taps become events, except the
    // follow chooser, which navigates directly through the DestinationsNavigator.
    VkLiveScheduleListProvider(
        screen = VkScreen.Live,
        playingLiveId = state.data?.detail?.gameId,
        onOpenFollowChooser = {
            navigator.navigate(FollowPrefectureAndSchoolScreenForVideoDestination)
        },
        onGoToLive = {
            event(KokuspoLiveVideo.Event.ToLive(it))
        },
        onGoToArchive = {
            event(KokuspoLiveVideo.Event.ToArchive(it))
        },
        onGoToVod = {
            event(KokuspoLiveVideo.Event.ToVod(it))
        }
    ) { liveScheduleList ->
        if (state.isError) {
            VkErrorScreen(
                onRetry = {
                    event(KokuspoLiveVideo.Event.Reload)
                }
            )
        } else if (state.data != null) {
            KokuspoLiveVideoScreen(
                data = state.data,
                event = event,
                liveScheduleList = liveScheduleList
            )

            // The sheet is composed only when follow data exists; its isOpen flag, toggled through
            // the Open/CloseFollowSchool events, controls whether it is shown.
            if (state.data.followSchools != null) {
                FollowSchoolBottomSheet(
                    isShown = state.data.followSchools.isOpen,
                    team1Id = state.data.followSchools.schools.school1.schoolId,
                    team2Id = state.data.followSchools.schools.school2.schoolId,
                    onTapRegisterFollow = {
                        event(KokuspoLiveVideo.Event.TapFollowSchool(it.id))
                    },
                    onClose = {
                        event(KokuspoLiveVideo.Event.CloseFollowSchool)
                    }
                )
            }
        }

        // Checked separately from the error and data branches, so the progress indicator overlays
        // whichever of them is showing.
        if (state.isLoading) {
            ProgressIndicatorLayout()
        }
    }
}

/**
 * Content layout: the player is always shown; the details and schedule list follow it only in
 * portrait.
 */
@Composable
private fun KokuspoLiveVideoScreen(
    data: KokuspoLiveVideo.Data,
    event: (KokuspoLiveVideo.Event) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit
) {
    // The player's close action finishes the whole hosting activity rather than popping a
    // destination.
    val activity = LocalContext.current.findActivity()
    // Rotation changes the configuration and recomposes this composable, switching the player's
    // display mode and hiding or showing the details.
    val orientation = LocalConfiguration.current.orientation

    Column {
        // Playback callbacks become events: start and stop set the ad-playing flag, only the Start
        // and Completed video events are forwarded with their video id, and a fullscreen request
        // sends true only for ScreenRequest.Full.
        VideoPlayerArea(
            isActive = false,
            displayMode = orientation,
            settings = data.videoPlayerSettings,
            onCloseVideo = { activity.finish() },
            onPlayStart = { event(KokuspoLiveVideo.Event.SetVideoAdPlaying(true)) },
            onPlayStop = { event(KokuspoLiveVideo.Event.SetVideoAdPlaying(false)) },
            onVideoEvent = { videoId, videoEvent ->
                when (videoEvent) {
                    VkVideoEvent.Start -> event(KokuspoLiveVideo.Event.StartPlayVideo(videoId))
                    VkVideoEvent.Completed -> event(KokuspoLiveVideo.Event.CompletePlayVideo(videoId))
                    else -> Unit
                }
            },
            onScreenRequest = { screen ->
                event(KokuspoLiveVideo.Event.TapFullscreenButton(screen == ScreenRequest.Full))
            }
        )

        // Details and the schedule list are only shown in portrait
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Details(
                data = data,
                event = event,
                liveScheduleList = liveScheduleList
            )
        }
    }
}

/**
 * The detail block is the first lazy item, and the provider's lambda appends the schedule items
 * after it, so both scroll together.
 */
@Composable
internal fun Details(
    data: KokuspoLiveVideo.Data,
    event: (KokuspoLiveVideo.Event) -> Unit = {},
    liveScheduleList: LazyListScope.() -> Unit
) {
    LazyColumn(Modifier.fillMaxWidth()) {
        item { VideoDetail(data, event) }

        liveScheduleList()
    }
}

@Composable
internal fun VideoDetail(
    data: KokuspoLiveVideo.Data,
    event: (KokuspoLiveVideo.Event) -> Unit
) {
    // Remembered so the same share helper and its completion callback survive recomposition.
    val shareText = rememberShareText()

    // A null detail means it has not loaded yet, so the shimmer placeholder takes its place.
    if (data.detail != null) {
        // An empty dateTime is turned into null so no caption is shown. The score board and follow
        // button are passed as null, and so left out, when gameScore or followSchools is null. The
        // bookmark state is derived from whether bookmarkItem is present. Sharing sends TapShare
        // before the share sheet opens and reports the share result through ShareCompleted.
        VideoDetailArea(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .padding(horizontal = 8.dp),
            title = {
                Text(
                    data.detail.title,
                    style = it
                )
            },
            subtitle = data.detail.roundName,
            tag = { VideoDetailTag(data.detail.gameState) },
            caption = data.detail.dateTime.ifEmpty { null },
            content = {
                val provider = data.detail.provider
                val subProvider = data.detail.subProvider

                VkLiveVideoProviders(
                    name = provider?.name,
                    url = provider?.linkUrl,
                    subName = subProvider?.name,
                    subUrl = subProvider?.linkUrl
                )
            },
            scoreBoard = data.gameScore?.let {
                {
                    // The row count is fixed at 7 and score taps do nothing.
                    VideoDetailScoreBoard(
                        score = it,
                        rowCount = 7,
                        onScoreClick = {}
                    )
                }
            },
            bookmarkButton = {
                VideoBookmarkButton(
                    isBookmarked = data.bookmarkItem != null,
                    onClick = {
                        event(KokuspoLiveVideo.Event.ToggleBookmark)
                    }
                )
            },
            followButton = data.followSchools?.let {
                {
                    VideoFollowButton(
                        onClick = {
                            event(KokuspoLiveVideo.Event.OpenFollowSchool)
                        }
                    )
                }
            },
            shareButton = {
                VideoShareButton(
                    onClick = {
                        event(KokuspoLiveVideo.Event.TapShare)

                        shareText.share(
                            ShareText.buildShareBody(
                                data.detail.title,
                                data.detail.shareUrl
                            )
                        ) { event(KokuspoLiveVideo.Event.ShareCompleted(it)) }
                    }
                )
            }
        )
    } else {
        VideoDetailPlaceholder()
    }
}

@Composable
internal fun VideoDetailPlaceholder() {
    // Uses the same outer padding as the real detail area, so swapping in the loaded detail keeps
    // the surrounding spacing unchanged.
    Column(
        Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .padding(horizontal = 8.dp)
    ) {
        // Each shimmer block is a fixed-size Spacer; the widths and heights roughly follow the
        // title, subtitle, caption lines, content and footer of the detail area.
        Spacer(
            Modifier
                .width(120.dp)
                .height(20.dp)
                .shimmerEffect()
        )
        // A 4dp gap separates each pair of shimmer blocks.
        Spacer(Modifier.height(4.dp))
        Spacer(
            Modifier
                .fillMaxWidth(0.8f)
                .height(20.dp)
                .shimmerEffect()
        )
        Spacer(Modifier.height(4.dp))
        Spacer(
            Modifier
                .width(80.dp)
                .height(16.dp)
                .shimmerEffect()
        )
        Spacer(Modifier.height(4.dp))
        Spacer(
            Modifier
                .width(80.dp)
                .height(16.dp)
                .shimmerEffect()
        )
        Spacer(Modifier.height(4.dp))
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(80.dp)
                .shimmerEffect()
        )
        Spacer(Modifier.height(4.dp))
        Spacer(
            Modifier
                .fillMaxWidth(0.5f)
                .height(20.dp)
                .shimmerEffect()
        )
    }
}

/**
 * Renders the details with sample data, empty URLs and no schedule items, so only the detail block
 * appears.
 */
@Preview(showBackground = true)
@Composable
fun PreviewKokuspoLiveVideoDetails() {
    VkTheme {
        Details(
            data = KokuspoLiveVideo.Data(
                detail = KokuspoLiveDetailItem(
                    gameId = VkGameId("game_id"),
                    roundName = "【第1回戦】",
                    gameState = GameStatus.PreGame,
                    dateTime = "2024年06月25日 10:00",
                    title = "【甲子園・速報】仙台育英11－5小松大谷",
                    subProvider = null,
                    provider = KokuspoLiveDetailItem.Provider(
                        name = "仙台育英",
                        linkUrl = ""
                    ),
                    shareUrl = "",
                    videoId = null,
                    school1 = null,
                    school2 = null,
                ),
                gameScore = null,
                followSchools = null,
                bookmarkItem = null,
                videoPlayerSettings = VideoPlayerSettings(
                    videoId = "video",
                    isLive = true,
                    adTagUrl = ""
                )
            ),
            liveScheduleList = {}
        )
    }
}

/**
 * Renders only the shimmer placeholder shown while the detail is loading.
 */
@Preview(showBackground = true)
@Composable
fun PreviewKokuspoLiveVideoDetailsPlaceholder() {
    VkTheme {
        VideoDetailPlaceholder()
    }
}
