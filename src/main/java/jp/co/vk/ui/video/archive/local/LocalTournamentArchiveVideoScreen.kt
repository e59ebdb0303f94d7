/*
 * Shows an archived local-tournament video: a player, and in portrait orientation a scrollable
 * details list, an optional comment wrapper and a follow-school sheet. The public entry composable
 * gets a Hilt view model, reports screen visibility and the archive info to it, and turns its
 * one-shot effects into share or navigation calls. State flows down through layered private
 * composables: error or loading, then the comment wrapper, then the live schedule provider, then
 * the player and details. User actions flow back up as ArchiveVideo.Event values into model.event,
 * and the caller's onEventChanged receives only analytics events.
 */
package jp.co.vk.ui.video.archive.local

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentWrapper
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.navigation.LocalSpblNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.TitleOfVideoScreen
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenForVideoDestination
import jp.co.vk.ui.live_schedule.VkLiveScheduleListProvider
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.school.follow.FollowSchoolBottomSheet
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.archive.ArchiveVideo
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.ArchiveVideoObservableBookmark
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel.Effect
import jp.co.vk.ui.video.common.view.RelatedVideoRecommendation
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoDetailTag
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.VkLiveVideoProviders
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButton
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video_player.ScreenRequest
import jp.co.vk.ui.video_player.VkVideoEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Connects the view model to the screen: state is collected with lifecycle awareness, and
 * navigation happens only when the model emits an Effect, never straight from the UI.
 */
@Composable
fun LocalTournamentArchiveVideoScreen(
    navigator: DestinationsNavigator,
    config: LocalTournamentArchiveVideoScreenConfig,
    info: ArchiveVideoInfo,
    goToLive: LiveVideoScreenNavigator,
    goToArchive: VkArchiveVideoNavigator,
    goToVod: (String) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    val shareText = rememberShareText()
    val model = hiltViewModel<LocalTournamentArchiveVideoViewModel>()
    val state by model.state.collectAsStateWithLifecycle()
    // Sends SetScreenShow(true) on every lifecycle start and SetScreenShow(false) on stop or when
    // the effect leaves composition, so the model can follow foreground visibility across
    // backgrounding.
    LifecycleStartEffect(Unit) {
        model.event(ArchiveVideo.Event.SetScreenShow(true))
        onStopOrDispose { model.event(ArchiveVideo.Event.SetScreenShow(false)) }
    }
    // Keyed on info, so the archive info is sent again whenever the caller passes a different
    // value, and not on recomposition with the same one.
    LaunchedEffect(info) {
        model.event(ArchiveVideo.Event.SetArchiveInfo(info))
    }
    // ShareText passes a callback, so the chosen share destination comes back to the model as
    // ShareCompleted. The three navigation effects are forwarded to the matching caller lambdas
    // unchanged.
    model.effect.collectInLaunchedEffect {
        when (it) {
            is Effect.ShareText -> shareText.share(it.content) { shareDestination ->
                model.event(ArchiveVideo.Event.ShareCompleted(shareDestination))
            }

            is Effect.ToLive -> goToLive(it.info)
            is Effect.ToArchive -> goToArchive(it.info)
            is Effect.ToVod -> goToVod(it.videoId)
        }
    }
    ArchiveVideoScreen(
        navigator,
        config = config,
        state = state,
        onEvent = model::event,
        onEventChanged = onEventChanged,
    )
}

/**
 * The error screen replaces the content. While data is still null and there is no error, nothing
 * is drawn except the loading indicator.
 */
@Composable
private fun ArchiveVideoScreen(
    navigator: DestinationsNavigator,
    config: LocalTournamentArchiveVideoScreenConfig,
    state: ArchiveVideo.State,
    onEvent: (ArchiveVideo.Event) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    if (state.isError) {
        VkErrorScreen()
    } else {
        state.data?.let {
            ArchiveVideoScreenWithAnyteamCommentWrapper(
                navigator = navigator,
                config = config,
                data = it,
                onEvent = onEvent,
                onEventChanged = onEventChanged,
            )
        }
    }
    // This check is separate from the error/data branch, so the progress layout is emitted after
    // whichever of them was drawn, including over already shown data during a reload.
    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

/**
 * Chooses whether the details area is wrapped in AnyteamCommentWrapper and passes that choice down
 * as the videoDetailWrapper lambda.
 */
@Composable
private fun ArchiveVideoScreenWithAnyteamCommentWrapper(
    navigator: DestinationsNavigator,
    config: LocalTournamentArchiveVideoScreenConfig,
    data: ArchiveVideo.Data,
    onEvent: (ArchiveVideo.Event) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    val spblNavigator = LocalSpblNavigator.current
    val followSchool = data.followSchool
    // The wrapper lambda gets the inner content and supplies its padding and comment-button slot.
    // Those come either from AnyteamCommentWrapper or from the fallback below.
    ArchiveVideoScreenWithLiveSchedule(
        navigator = navigator,
        config = config,
        data = data,
        onEvent = onEvent,
        videoDetailWrapper = { content ->
            if (data.isYellCommentEnabled && config.isCommentButtonVisible && followSchool != null) {
                AnyteamCommentWrapper(
                    leftSchool = remember(followSchool.school1Id, followSchool.school1Name) {
                        SchoolInfoItem(
                            id = followSchool.school1Id.toString(),
                            name = followSchool.school1Name,
                        )
                    },
                    rightSchool = remember(followSchool.school2Id, followSchool.school2Name) {
                        SchoolInfoItem(
                            id = followSchool.school2Id.toString(),
                            name = followSchool.school2Name,
                        )
                    },
                    onOpenWebPage = ArchiveVideoScreenNavigateFunction(spblNavigator),
                    onTapOpenComment = { onEvent(ArchiveVideo.Event.TapOpenComment) },
                ) { paddingValues, openCommentButton ->
                    content(paddingValues, openCommentButton)
                }
            } else {
                // Without the wrapper the details get zero padding, and the comment-button slot is
                // an empty composable, so its list item renders nothing.
                content(PaddingValues(), {})
            }
        },
        onEventChanged = onEventChanged,
    )
}

/**
 * Wraps the player in VkLiveScheduleListProvider, which gives back the schedule rows as a
 * LazyListScope lambda to append to the details list. Going to a live, archive or VOD item becomes
 * a model event. Only the follow chooser navigates directly.
 */
@Composable
private fun ArchiveVideoScreenWithLiveSchedule(
    navigator: DestinationsNavigator,
    config: LocalTournamentArchiveVideoScreenConfig,
    data: ArchiveVideo.Data,
    onEvent: (ArchiveVideo.Event) -> Unit,
    videoDetailWrapper: @Composable (content: @Composable (PaddingValues, openCommentButton: @Composable (Modifier) -> Unit) -> Unit) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    VkLiveScheduleListProvider(
        screen = VkScreen.Archive,
        playingLiveId = data.archiveVideoDetail.gameId,
        onOpenFollowChooser = { navigator.navigate(FollowPrefectureAndSchoolScreenForVideoDestination) },
        onGoToLive = { id -> onEvent(ArchiveVideo.Event.ToLive(id)) },
        onGoToArchive = { info -> onEvent(ArchiveVideo.Event.ToArchive(info)) },
        onGoToVod = { videoId -> onEvent(ArchiveVideo.Event.ToVod(videoId)) },
    ) { liveScheduleList ->
        ArchiveVideoScreenWithPlayer(
            config = config,
            data = data,
            onEvent = onEvent,
            videoDetailWrapper = videoDetailWrapper,
            liveScheduleList = liveScheduleList,
            onEventChanged = onEventChanged,
        )
    }
}

@Composable
private fun ArchiveVideoScreenWithPlayer(
    config: LocalTournamentArchiveVideoScreenConfig,
    data: ArchiveVideo.Data,
    onEvent: (ArchiveVideo.Event) -> Unit,
    videoDetailWrapper: @Composable (content: @Composable (PaddingValues, openCommentButton: @Composable (Modifier) -> Unit) -> Unit) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    // The activity is looked up here so that closing the player can finish it.
    val activity = LocalContext.current.findActivity()
    // The orientation both sets the player's display mode and decides below whether anything
    // besides the player is shown.
    val orientation = LocalConfiguration.current.orientation
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VideoPlayerArea(
            isActive = true,
            displayMode = orientation,
            settings = data.videoPlayerSettings,
            onCloseVideo = {
                data.multiViewEnv?.currentPlayingVideo?.let { video ->
                    onEventChanged(
                        VkAnalyticsEvent.ClosePlayer(
                            Param.Screen.Archive,
                            video.title,
                            video.subTitle,
                            video.videoId,
                            "player_controller_button",
                        )
                    )
                }
                activity.finish()
            },
            onPlayStart = { onEvent(ArchiveVideo.Event.SetVideoAdPlaying(true)) },
            onPlayStop = { onEvent(ArchiveVideo.Event.SetVideoAdPlaying(false)) },
            onVideoEvent = { id, videoEvent ->
                when (videoEvent) {
                    // Only Start, Resume, Pause and Completed reach the model. Start and Completed
                    // carry the video id. Any other VkVideoEvent is ignored.
                    VkVideoEvent.Start -> onEvent(ArchiveVideo.Event.StartPlayVideo(id))
                    VkVideoEvent.Resume -> onEvent(ArchiveVideo.Event.ResumeVideo)
                    VkVideoEvent.Pause -> onEvent(ArchiveVideo.Event.PauseVideo)
                    VkVideoEvent.Completed -> onEvent(ArchiveVideo.Event.CompletePlayVideo(id))
                    else -> {
                    }
                }
            },
            overlay = {
                RelatedVideoRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    item = data.nextRelatedVideo,
                    onGoToNext = { onEvent(ArchiveVideo.Event.GoToNextArchive) },
                    onClose = { onEvent(ArchiveVideo.Event.CloseNextArchive) },
                )
            },
            onScreenRequest = {
                onEvent(ArchiveVideo.Event.TapFullscreenButton(it == ScreenRequest.Full))
            }
        )
        // In landscape only the player is composed, so the details list and the follow sheet are
        // not shown.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The wrapper decides the padding and comment-button slot. The details list applies
            // the padding and places the button as its own row.
            videoDetailWrapper { paddingValues, openCommentButton ->
                ArchiveVideoDetails(
                    modifier = Modifier.padding(paddingValues),
                    header = {
                        VideoDetail(
                            config = config,
                            item = data.archiveVideoDetail,
                            observableBookmark = data.observableBookmark,
                            tag = data.videoTag,
                            onEvent = onEvent,
                        )
                    },
                    openCommentButton = openCommentButton,
                    body = {
                        ArchiveVideoScreenMultiViewContent(
                            data = data,
                            event = onEvent,
                        ).Content(it)
                    },
                    liveScheduleList = liveScheduleList,
                )
            }
            // The sheet is composed whenever follow-school data exists. Its visibility follows
            // isOpen, which OpenFollowSchool and CloseFollowSchool change through the model.
            data.followSchool?.let {
                FollowSchoolBottomSheet(
                    isShown = it.isOpen,
                    team1Id = it.school1Id,
                    team2Id = it.school2Id,
                    onTapRegisterFollow = { school -> onEvent(ArchiveVideo.Event.TapFollowSchool(school.id)) },
                    onClose = { onEvent(ArchiveVideo.Event.CloseFollowSchool) },
                )
            }
        }
    }
}

/**
 * A single LazyColumn in fixed order: header, comment button, body, then the schedule rows that
 * liveScheduleList adds. Each slot gets a bare Modifier.
 */
@Composable
private fun ArchiveVideoDetails(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    openCommentButton: @Composable (Modifier) -> Unit,
    body: @Composable (Modifier) -> Unit,
    liveScheduleList: LazyListScope.() -> Unit,
) {
    LazyColumn(modifier = modifier) {
        item {
            header()
        }
        item {
            openCommentButton(Modifier)
        }
        item {
            body(Modifier)
        }
        liveScheduleList()
    }
}

/**
 * Builds the title and detail area. Each action button is passed as a composable, or as null when
 * config hides it, so VideoDetailArea receives only the buttons that apply.
 */
@Composable
internal fun VideoDetail(
    config: LocalTournamentArchiveVideoScreenConfig,
    item: ArchiveVideoDetailItem,
    observableBookmark: ArchiveVideoObservableBookmark,
    tag: ArchiveVideoTag?,
    onEvent: (ArchiveVideo.Event) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TitleOfVideoScreen(item.title, item.roundName)
        VideoDetailArea(
            tag = {
                if (config.useArchiveVideoTagVariation) {
                    VideoDetailTag(tag = tag)
                } else {
                    VideoDetailTag(
                        text = GameStatus.OpenArchive.status,
                        color = colorResource(id = GameStatus.OpenArchive.color),
                    )
                }
            },
            caption = item.startDateTime,
            content = {
                VkLiveVideoProviders(
                    name = item.provider?.name,
                    url = item.provider?.linkUrl,
                    subName = item.subProvider?.name,
                    subUrl = item.subProvider?.linkUrl,
                )
            },
            bookmarkButton = if (config.isBookmarkButtonVisible) {
                {
                    // Starts as null, so the button shows unbookmarked until the first bookmark value
                    // arrives. The toggle receives the value current at tap time.
                    val bookmark by observableBookmark.observe(item.gameId).collectAsStateWithLifecycle(null)
                    VideoBookmarkButton(
                        isBookmarked = bookmark != null,
                    ) { onEvent(ArchiveVideo.Event.ToggleBookmarkRegistration(item, bookmark)) }
                }
            } else {
                null
            },
            followButton = if (config.isFollowButtonVisible && item.hasBothSchoolIds) {
                {
                    VideoFollowButton {
                        onEvent(ArchiveVideo.Event.OpenFollowSchool)
                    }
                }
            } else {
                null
            },
            shareButton = if (config.isShareButtonVisible) {
                {
                    VideoShareButton {
                        onEvent(ArchiveVideo.Event.TapShare)
                    }
                }
            } else {
                null
            },
        )
    }
}

/**
 * Renders only the details list with a default config, empty comment and body slots, and a single
 * empty schedule row.
 */
@Preview
@Composable
private fun PreviewVideoDetail() {
    // Arguments are positional. The title and caption are repeated strings, so the preview renders
    // a long title and caption, and the main provider has an empty link.
    val item = ArchiveVideoDetailItem(
        VkDayId(""),
        VkGameId("1"),
        GameScheduleKey("123"),
        "1",
        "タイトル".repeat(50),
        "",
        "キャプション".repeat(10),
        "2023年1月1日",
        "12:00",
        ArchiveVideoDetailItem.Team(
            VkSchoolId(1),
            "",
        ),
        ArchiveVideoDetailItem.Team(
            VkSchoolId(2),
            "",
        ),
        VkTournamentType.Local,
        ArchiveVideoDetailItem.Provider(
            name = "提供メイン",
            linkUrl = "",
        ),
        ArchiveVideoDetailItem.Provider(
            name = "提供サブ",
            linkUrl = "https://example.com",
        ),
    )
    val observableBookmark = object : ArchiveVideoObservableBookmark {
        override fun observe(gameId: VkGameId): Flow<ArchiveVideoBookmarkItem?> {
            // Emits nothing, so the preview bookmark stays null and the bookmark button shows
            // unbookmarked.
            return flow { }
        }
    }
    // Only the header carries content, so the preview shows VideoDetail in the LazyColumn layout
    // with the theme applied.
    VkTheme {
        ArchiveVideoDetails(
            header = {
                VideoDetail(
                    config = LocalTournamentArchiveVideoScreenConfig(),
                    item = item,
                    observableBookmark = observableBookmark,
                    tag = null,
                    onEvent = {},
                )
            },
            openCommentButton = { },
            body = { },
            liveScheduleList = {
                item { }
            },
        )
    }
}
