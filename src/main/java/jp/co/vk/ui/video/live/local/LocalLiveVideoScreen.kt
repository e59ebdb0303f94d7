/*
 * Connects a live-video state holder to a Compose screen. LocalLiveVideoScreen collects the
 * holder's UI state, reports screen visibility and the game id to it, and routes its one-shot
 * navigation effects to the supplied navigator callbacks. LiveVideoScreen stays stateless: it
 * takes a state and an event sink, wraps everything in a live-schedule provider, and picks between
 * the error screen and the content, with a loading overlay drawn over either. LiveVideoComponent
 * shows the player and, in portrait only, a scrolling detail list built by LiveVideoDetails. User
 * actions go back up as LiveVideo.Event values, and config flags decide which action buttons
 * appear.
 */
package jp.co.vk.ui.video.live.local

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentWrapper
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.navigation.LocalSpblNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.TitleOfVideoScreen
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.item.canUseBookmarkFunction
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenForVideoDestination
import jp.co.vk.ui.live_schedule.VkLiveScheduleListProvider
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.school.follow.FollowSchoolBottomSheet
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.common.view.RelatedVideoRecommendation
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoDetailScoreBoard
import jp.co.vk.ui.video.common.view.VideoDetailTag
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.VkLiveVideoProviders
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButton
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video.live.state.LiveVideoScreenState
import jp.co.vk.ui.video_player.ScreenRequest
import jp.co.vk.ui.video_player.VkVideoEvent

/**
 * Local live video screen that connects [LiveVideo] to [LiveVideoScreen].
 */
@Composable
fun LocalLiveVideoScreen(
    navigator: DestinationsNavigator,
    config: LocalLiveVideoScreenConfig,
    liveId: VkGameId,
    liveVideo: LiveVideo,
    toLive: LiveVideoScreenNavigator,
    toArchive: VkArchiveVideoNavigator,
    toVod: (vodId: String) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // started; each new state recomposes everything below that reads it.
    val state by liveVideo.uiState.collectAsStateWithLifecycle()

    val spblNavigator = LocalSpblNavigator.current

    // Keyed on Unit, so the effect is set up once while this composable stays in composition.
    // SetScreenShow(true) is sent on every lifecycle start, and SetScreenShow(false) on every stop
    // or on disposal, so the two calls always come in pairs.
    LifecycleStartEffect(Unit) {
        liveVideo.event(LiveVideo.Event.SetScreenShow(true))

        onStopOrDispose {
            liveVideo.event(LiveVideo.Event.SetScreenShow(false))
        }
    }

    // Runs again whenever liveId changes, so reusing this composable for another game sends the
    // new id instead of keeping the old one.
    LaunchedEffect(liveId) {
        liveVideo.event(LiveVideo.Event.SetGameId(liveId))
    }
    val effect = liveVideo.effect
    // Effects are one-shot navigation requests from the holder; each kind is handed to the
    // matching callback, so navigation itself stays outside the holder.
    effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is LiveVideo.Effect.ToLive -> {
                toLive(effect.info)
            }

            is LiveVideo.Effect.ToArchive -> {
                toArchive(effect.info)
            }

            is LiveVideo.Effect.ToVod -> {
                toVod(effect.videoId)
            }
        }
    }

    LiveVideoScreen(
        navigator = navigator,
        config = config,
        state = state,
        event = liveVideo::event,
        videoDetailWrapper = { content ->
            val data = state.data
            if (data != null && data.isYellCommentEnabled && config.isCommentButtonVisible) {
                // The comment wrapper is used only when data exists, yell comments are enabled,
                // config shows the comment button and a followSchool item is present. Every other
                // case renders the content with zero padding and an empty open-comment slot, so
                // the detail list still appears.
                data.followSchool?.let { school: FollowSchoolItem ->
                    val schoolId1 =
                        remember(school.schools) {
                            // Remembered against the school pair, so the SchoolInfoItem is rebuilt
                            // only when the pair changes; the numeric id is converted to a string
                            // here, and the left school feeds leftSchool.
                            with(school.schools.left) {
                                SchoolInfoItem(schoolId.toString(), name)
                            }
                        }
                    val schoolId2 =
                        remember(school.schools) {
                            // Built the same way as the left entry, from the right school, and
                            // passed as rightSchool.
                            with(school.schools.right) {
                                SchoolInfoItem(schoolId.toString(), name)
                            }
                        }
                    // The wrapper supplies the padding and an open-comment button composable, and
                    // forwards both to content. This is how the detail list gets its insets and
                    // how the button ends up in the aboveHeader slot. gameId is taken from the raw
                    // liveId value, not from state.
                    AnyteamCommentWrapper(
                        leftSchool = schoolId1,
                        rightSchool = schoolId2,
                        onOpenWebPage = ShowPageAction(spblNavigator),
                        onTapOpenComment = {
                            liveVideo.event(LiveVideo.Event.TapOpenComment)
                        },
                        gameId = liveId.value,
                        movieType = "live",
                        content = { padding, openCommentButton -> content(padding, openCommentButton) },
                    )
                } ?: content(PaddingValues()) {}
            } else {
                content(PaddingValues()) {}
            }
        },
        onEventChanged = onEventChanged,
    )
}

/**
 * Renders only from the state and event arguments it receives, so any LiveVideoScreenState can be
 * shown. An error shows VkErrorScreen; otherwise the content is drawn when data is non-null. The
 * loading indicator is drawn after either one, so it overlays both.
 */
@Composable
fun LiveVideoScreen(
    navigator: DestinationsNavigator,
    config: LocalLiveVideoScreenConfig,
    state: LiveVideoScreenState,
    event: (LiveVideo.Event) -> Unit,
    videoDetailWrapper: @Composable (
        content: @Composable (PaddingValues, @Composable (Modifier) -> Unit) -> Unit,
    ) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    // Resolved on each composition but used only when the finish button closes the screen.
    val activity = LocalContext.current.findActivity()
    // playingLiveId tells the schedule list which live is on screen. Its navigation callbacks are
    // remembered against event or navigator, so the provider keeps the same lambdas across
    // recompositions. Schedule taps become events, not direct navigation, so they return through
    // the holder's effects. The one exception is the follow chooser, which navigates directly.
    VkLiveScheduleListProvider(
        screen = VkScreen.Live,
        playingLiveId = state.data?.liveVideoInfo?.id,
        onOpenFollowChooser = remember(navigator) {
            {
                navigator.navigate(FollowPrefectureAndSchoolScreenForVideoDestination)
            }
        },
        onGoToLive = remember(event) {
            LiveVideoScreenNavigator { liveId -> event(LiveVideo.Event.ToLive(liveId)) }
        },
        onGoToArchive = remember(event) {
            VkArchiveVideoNavigator { info -> event(LiveVideo.Event.ToArchive(info)) }
        },
        onGoToVod = remember(event) {
            { videoId ->
                event(LiveVideo.Event.ToVod(videoId))
            }
        },
    ) { liveScheduleList ->
        if (state.isError) {
            // Retry is null whenever isLoading is true. For example, if isError and isLoading are
            // both set, the error screen shows with no retry action until loading ends.
            VkErrorScreen(
                onRetry = if (state.isLoading) null else remember(event) { { event(LiveVideo.Event.Reload) } },
            )
        } else {
            // With no error and null data, nothing but the optional loading indicator is drawn.
            state.data?.let { data ->
                LiveVideoComponent(
                    config = config,
                    data = data,
                    liveVideoEvent = event,
                    onFinishButtonClicked = {
                        state.data?.multiStreamViewEnvironment?.currentPlayingVideo?.let {
                            // The close event is logged only if a video is playing at click time,
                            // with state.data read when the click happens. The activity is
                            // finished either way.
                            onEventChanged(
                                VkAnalyticsEvent.ClosePlayer(
                                    Param.Screen.Live,
                                    it.title,
                                    it.subTitle,
                                    it.videoId,
                                    "player_controller_button",
                                ),
                            )
                        }
                        activity.finish()
                    },
                    videoDetailWrapper = videoDetailWrapper,
                    liveScheduleList = liveScheduleList,
                )
                // Composed whenever a followSchool item exists; isOpen controls whether the sheet
                // is visible. The ids come from school1 and school2, while the comment wrapper
                // reads the left and right entries.
                data.followSchool?.let { follow ->
                    FollowSchoolBottomSheet(
                        isShown = follow.isOpen,
                        team1Id = follow.schools.school1.schoolId,
                        team2Id = follow.schools.school2.schoolId,
                        onTapRegisterFollow = { school ->
                            event(LiveVideo.Event.TapFollowSchool(school.id))
                        },
                        onClose = { event(LiveVideo.Event.CloseFollowSchool) },
                    )
                }
            }
        }
        if (state.isLoading) {
            ProgressIndicatorLayout()
        }
    }
}

/**
 * Lays the player above the optional detail list in a top-aligned column. Player callbacks are
 * remembered against liveVideoEvent, so they keep their identity while the event sink is
 * unchanged.
 */
@Composable
private fun LiveVideoComponent(
    modifier: Modifier = Modifier,
    config: LocalLiveVideoScreenConfig,
    data: LiveVideoScreenData,
    liveVideoEvent: (LiveVideo.Event) -> Unit,
    onFinishButtonClicked: () -> Unit,
    videoDetailWrapper: @Composable (
        content: @Composable (PaddingValues, @Composable (Modifier) -> Unit) -> Unit,
    ) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit,
) {
    // Used twice: as the player's display mode and to decide whether the detail list is shown.
    val orientation = LocalConfiguration.current.orientation
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Ad start and stop map to SetVideoAdPlaying(true/false). Video Start and Completed map to
        // StartPlayVideo and CompletePlayVideo with the video id, and every other video event is
        // dropped. A screen request sends TapFullscreenButton(true) only for ScreenRequest.Full
        // and false for any other request.
        VideoPlayerArea(
            isActive = false,
            displayMode = orientation,
            settings = data.videoPlayerSettings,
            onCloseVideo = onFinishButtonClicked,
            onPlayStart = remember(liveVideoEvent) {
                { liveVideoEvent(LiveVideo.Event.SetVideoAdPlaying(true)) }
            },
            onPlayStop = remember(liveVideoEvent) {
                { liveVideoEvent(LiveVideo.Event.SetVideoAdPlaying(false)) }
            },
            onVideoEvent = remember(liveVideoEvent) {
                { videoId, videoEvent ->
                    when (videoEvent) {
                        VkVideoEvent.Start -> liveVideoEvent(
                            LiveVideo.Event.StartPlayVideo(
                                videoId
                            )
                        )

                        VkVideoEvent.Completed -> liveVideoEvent(
                            LiveVideo.Event.CompletePlayVideo(
                                videoId
                            )
                        )

                        else -> {}
                    }
                }
            },
            overlay = {
                RelatedVideoRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    item = data.nextRelatedVideo,
                    onGoToNext = remember(liveVideoEvent) {
                        { liveVideoEvent(LiveVideo.Event.ToNextRelatedVideo) }
                    },
                    onClose = remember(liveVideoEvent) {
                        { liveVideoEvent(LiveVideo.Event.CloseNextRelatedVideo) }
                    },
                )
            },
            onScreenRequest = remember(liveVideoEvent) {
                { request ->
                    liveVideoEvent(LiveVideo.Event.TapFullscreenButton(request == ScreenRequest.Full))
                }
            },
        )

        // In landscape only the player is composed; the details, comments and schedule list are
        // left out.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // The wrapper decides what surrounds the list. The callback it passes back, the
            // open-comment button or an empty slot, goes into the aboveHeader position.
            videoDetailWrapper { padding, callback ->
                LiveVideoDetails(
                    modifier = Modifier.padding(padding),
                    header = {
                        LiveVideoDetailArea(
                            config = config,
                            state = data,
                            event = liveVideoEvent
                        )
                    },
                    aboveHeader = callback,
                    footer = { MultiViewContent(data, config, liveVideoEvent)(it) },
                    relatedItems = liveScheduleList,
                )
            }
        }
    }
}

/**
 * Builds one lazy list in a fixed order: header, then the aboveHeader slot, then the footer, then
 * every item added by relatedItems. Each slot gets a plain Modifier and styles itself.
 */
@Composable
private fun LiveVideoDetails(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    aboveHeader: @Composable (Modifier) -> Unit,
    footer: @Composable (Modifier) -> Unit,
    relatedItems: LazyListScope.() -> Unit,
) {
    // Remembered against all four lambdas, so the LazyColumn receives a new content builder only
    // when one of them changes identity.
    val items: LazyListScope.() -> Unit = remember(header, aboveHeader, footer, relatedItems) {
        {
            item {
                header()
            }
            item {
                aboveHeader(Modifier)
            }
            item {
                footer(Modifier)
            }

            relatedItems()
        }
    }

    LazyColumn(
        modifier = modifier,
        content = items,
    )
}

@Composable
private fun LiveVideoDetailArea(
    config: LocalLiveVideoScreenConfig,
    state: LiveVideoScreenData,
    event: (LiveVideo.Event) -> Unit,
) {
    // Returns without drawing anything while liveVideoInfo is null, so the header area stays empty
    // until the info arrives.
    val data = state.liveVideoInfo ?: return
    // Created before the early-return checks inside the buttons, so the share helper is available
    // to the share click handler.
    val shareText = rememberShareText()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        TitleOfVideoScreen(
            title = data.title,
            subTitle = data.subTitle,
        )

        // The caption is omitted when dateTime is empty. The score board slot exists only when
        // localGameScore is non-null, and its click does nothing. The tag slot is always passed
        // but draws nothing when gameStatus is null.
        VideoDetailArea(
            caption = data.dateTime.takeIf { it.isNotEmpty() },
            scoreBoard = state.localGameScore?.let {
                {
                    VideoDetailScoreBoard(
                        score = it,
                        onScoreClick = {},
                    )
                }
            },
            tag = {
                data.gameStatus?.let {
                    VideoDetailTag(it.status, colorResource(it.color))
                }
            },
            content = {
                VkLiveVideoProviders(
                    name = data.provider,
                    url = data.providerUrl,
                    subName = data.subProvider,
                    subUrl = data.subProviderUrl,
                )
            },
            bookmarkButton = If(config.isBookmarkButtonVisible && data.canUseBookmarkFunction()) {
                {
                    // The button shows as bookmarked whenever a bookmark item exists in state. The
                    // slot exists only if config allows it and canUseBookmarkFunction returns true
                    // for this info.
                    VideoBookmarkButton(
                        isBookmarked = state.liveVideoBookmarkItem != null,
                        onClick = remember(event) { { event(LiveVideo.Event.ToggleBookmark) } },
                    )
                }
            },
            followButton = If(config.isFollowButtonVisible && state.followSchool != null) {
                { VideoFollowButton(onClick = { event(LiveVideo.Event.OpenFollowSchool) }) }
            },
            shareButton = If(config.isShareButtonVisible) {
                {
                    // TapShare is sent before the share sheet opens. The share body is built from
                    // the title and a link carrying this game's id, and the share callback's
                    // result is reported back as ShareCompleted.
                    VideoShareButton(onClick = {
                        event(LiveVideo.Event.TapShare)
                        shareText.share(
                            ShareText.buildShareBody(
                                title = data.title,
                                url = "https://video.example/koshien/?game_id=${data.id}",
                            ),
                        ) {
                            event(LiveVideo.Event.ShareCompleted(it))
                        }
                    })
                }
            },
        )
    }
}

/**
 * Preview of the detail list with every slot empty, wrapped in the app theme.
 */
@Composable
@Preview
fun PreviewLiveVideoDetails() {
    VkTheme {
        LiveVideoDetails(
            header = {

            },
            aboveHeader = {},
            footer = {},
            relatedItems = {

            }
        )
    }
}

/**
 * Preview whose theme body is empty, so it renders nothing.
 */
@Composable
@Preview
fun PreviewLiveVideoDetailsOther() {
    VkTheme {
    }
}

/**
 * The slot content when [condition] holds, else null (no slot).
 */
private inline fun <T> If(condition: Boolean, content: () -> T): T? = if (condition) content() else null
