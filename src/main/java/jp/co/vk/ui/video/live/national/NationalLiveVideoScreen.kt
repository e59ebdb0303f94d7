/*
 * Renders a live game video screen driven by one view model, which receives every user action as
 * an event and sends back state and navigation effects. The entry composable forwards resume,
 * pause and the game id to the model. It routes effects to the navigators and passes the collected
 * state to stateless composables. An error state shows an error screen; otherwise the data drives
 * a player on top and, in portrait only, a lower detail area and a follow-school sheet. Nested
 * wrappers pass a content builder inward, so a comment panel can, when enabled, supply padding and
 * an open-comment button to that lower area.
 */
package jp.co.vk.ui.video.live.national

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentWrapper
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.navigation.LocalSpblNavigator
import com.fenberex.feature.navigation.SpblNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.TitleOfVideoScreen
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.VkTag
import jp.co.vk.ui.common_compose.titleForLive
import jp.co.vk.ui.navigation.ExtraLiveVideoScreenNavigator
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.school.follow.FollowSchoolBottomSheet
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoDetailScoreBoard
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButton
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video.live.national.item.isPlaying
import jp.co.vk.ui.video.live.national.view.MultiAngleSwitchButtons
import jp.co.vk.ui.video_player.ScreenRequest

@Composable
fun NationalLiveVideoScreen(
    navigator: DestinationsNavigator,
    liveId: VkGameId,
    toLive: LiveVideoScreenNavigator,
    toArchive: VkArchiveVideoNavigator,
    toVod: (videoId: String) -> Unit,
    toExtraLive: ExtraLiveVideoScreenNavigator
) {
    // The view model is scoped by Hilt to the current navigation entry, so recompositions reuse
    // the same instance and its state.
    val model: NationalLiveVideoViewModel = hiltViewModel()
    // Collection pauses below the STARTED lifecycle state, so no state is applied while the screen
    // is in the background.
    val state = model.state.collectAsStateWithLifecycle()
    // Resume and pause map to SetScreenShow(true) and SetScreenShow(false), which keeps the model
    // informed of visibility on every foreground change.
    ObserveLifecycle(
        onResume = { model.event(NationalLiveVideo.Event.SetScreenShow(true)) },
        onPause = { model.event(NationalLiveVideo.Event.SetScreenShow(false)) },
    )
    // Keyed on Unit, this runs once each time the composable enters composition, so the game id is
    // sent again if the screen is recreated.
    LaunchedEffect(Unit) {
        model.event(NationalLiveVideo.Event.SetGameId(gameId = liveId))
    }
    // Only archive and extra-live effects are handled here; the extra-live target is unwrapped to
    // its raw id value before navigating.
    model.effect.collectInLaunchedEffect {
        when (it) {
            is NationalLiveVideo.Effect.ToArchive -> toArchive(it.info)
            is NationalLiveVideo.Effect.ToExtraLive -> toExtraLive(it.liveId.value)
        }
    }
    LiveVideoScreen(state = state.value, onEvent = model::event)
}

@Composable
private fun LiveVideoScreen(
    state: NationalLiveVideo.State,
    onEvent: (NationalLiveVideo.Event) -> Unit
) {
    // Error takes precedence over data; with no error and null data, nothing but the optional
    // loading indicator is emitted.
    when {
        state.isError -> VkErrorScreen()
        else -> state.data?.let {
            NationalLiveVideoScreenWithAnyteamCommentWrapper(it, onEvent)
        }
    }
    // Checked independently of the branch above, so the progress layout can appear together with
    // either the error screen or the content.
    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

@Composable
private fun NationalLiveVideoScreenWithAnyteamCommentWrapper(
    data: NationalLiveVideo.Data,
    onEvent: (NationalLiveVideo.Event) -> Unit
) {
    // Read from the composition local once per recomposition and used only as the key and argument
    // for the web-page callback below.
    val snbNavigator: SpblNavigator = LocalSpblNavigator.current
    // The trailing lambda receives the player's lower-area builder and decides whether to wrap it
    // in the comment panel or call it directly.
    NationalLiveVideoScreenWithPlayer(
        data,
        onEvent
    ) { content ->
        if (data.isYellCommentEnabled) {
            // With comments enabled but no follow-school data, this falls back to the same empty
            // padding and no-op button as the disabled branch.
            data.followSchool?.let { followSchool ->
                val schoolA = remember(followSchool.schools) {
                    SchoolInfoItem(
                        id = followSchool.schools.left.schoolId.toString(),
                        name = followSchool.schools.left.name
                    )
                }
                val schoolB = remember(followSchool.schools) {
                    SchoolInfoItem(
                        id = followSchool.schools.right.schoolId.toString(),
                        name = followSchool.schools.right.name
                    )
                }
                // Remembered per navigator instance and passed to the wrapper as its web-page
                // opener.
                val onCloseKeyboard = remember(snbNavigator) {
                    ShowPageFunction(snbNavigator)
                }
                // The wrapper's padding and open-comment button are handed unchanged to the
                // lower-area builder; tapping to open comments reports TapOpenComment.
                AnyteamCommentWrapper(
                    leftSchool = schoolA,
                    rightSchool = schoolB,
                    onOpenWebPage = onCloseKeyboard,
                    onTapOpenComment = { onEvent(NationalLiveVideo.Event.TapOpenComment) },
                    content = { padding, openCommentButton ->
                        content(padding, openCommentButton)
                    },
                )
            } ?: content(PaddingValues(), {})
        } else {
            // Empty padding and an empty button slot leave the lower area laid out as if no
            // comment panel existed.
            content(PaddingValues(), {})
        }
    }
}

@Composable
private fun NationalLiveVideoScreenWithPlayer(
    data: NationalLiveVideo.Data,
    onEvent: (NationalLiveVideo.Event) -> Unit,
    content: @Composable (content: @Composable (padding: PaddingValues, openCommentButton: @Composable (Modifier) -> Unit) -> Unit) -> Unit
) {
    // The host activity is needed only to finish the screen when the player reports close.
    val activity: AppCompatActivity = LocalContext.current.findActivity()
    val orientation = LocalConfiguration.current.orientation
    // Set by the player's fullscreen enter and exit callbacks; it only records the request, and
    // visibility is decided below.
    val showOverlayRequested = remember { mutableStateOf(false) }
    // Recomputed on each recomposition: entering fullscreen while an ad still plays gives false,
    // and it turns true once isAdCompleted becomes true.
    val showOverlay = showOverlayRequested.value && data.isAdCompleted
    // Held here rather than in the box content, so the flag survives recompositions of that
    // content; it starts true.
    val isMultiAnglePlaying = remember { mutableStateOf(true) }

    // Enabled only while an inning video is playing, so back then closes that video and reports
    // whether the device is in landscape; otherwise the default back handling applies.
    BackHandler(data.playingInningVideo.isPlaying()) {
        onEvent(NationalLiveVideo.Event.CloseInningVideo(orientation == Configuration.ORIENTATION_LANDSCAPE))
    }

    // playerArea
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Ad playback start and stop are reported as SetVideoAdPlaying, and any player event
            // is forwarded with its identifier; the raw orientation constant is passed as the
            // display mode.
            VideoPlayerArea(
                isActive = !data.isLiveVideo,
                displayMode = orientation,
                settings = data.videoPlayerSettings,
                onCloseVideo = { activity.finish() },
                onPlayStart = { onEvent(NationalLiveVideo.Event.SetVideoAdPlaying(true)) },
                onPlayStop = { onEvent(NationalLiveVideo.Event.SetVideoAdPlaying(false)) },
                onVideoEvent = { identifier, event -> onEvent(NationalLiveVideo.Event.NotifyVideoEvent(identifier, event)) },
                overlay = {
                    VideoOverlay(
                        scope = this@Box,
                        data = data,
                        orientation = orientation,
                        isShowOverlay = showOverlay,
                        onEvent = onEvent
                    )
                },
                onEnterFullscreen = { showOverlayRequested.value = true },
                onExitFullscreen = { showOverlayRequested.value = false },
                onScreenRequest = {
                    onEvent(NationalLiveVideo.Event.TapFullscreenButton(it == ScreenRequest.Full))
                }
            )
        }

        // In landscape only the player is composed, so the detail area and the follow sheet exist
        // only in portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // This lambda is what the comment wrapper calls with its padding and button, placing
            // the detail content inside the wrapper when it is present.
            content { paddingValues: PaddingValues, openCommentButton: @Composable (Modifier) -> Unit ->
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // The call returns a composable function that is then invoked with this
                    // BoxWithConstraints scope as its receiver.
                    NationalLiveVideoScreenWithPlayerBoxContent(
                        padding = paddingValues,
                        openCommentButton = openCommentButton,
                        data = data,
                        event = onEvent,
                        isMultiAnglePlaying = isMultiAnglePlaying,
                    )(this)
                }
            }
            // The sheet is composed whenever follow-school data exists; whether it shows comes
            // from isOpen, and a follow tap reports the chosen school's id.
            data.followSchool?.let {
                FollowSchoolBottomSheet(
                    isShown = it.isOpen,
                    team1Id = it.schools.school1.schoolId,
                    team2Id = it.schools.school2.schoolId,
                    onTapRegisterFollow = { school ->
                        onEvent(NationalLiveVideo.Event.TapFollowSchool(school.id))
                    },
                    onClose = {
                        onEvent(NationalLiveVideo.Event.CloseFollowSchool)
                    }
                )
            }
        }
    }
}

/**
 * Lays out four lazy items in a fixed order: top content, contents given a plain Modifier, a 10 dp
 * spacer, then inner content.
 */
@Composable
internal fun NationalLiveVideoDetail(
    modifier: Modifier = Modifier,
    topContent: @Composable () -> Unit,
    contentsContent: @Composable (Modifier) -> Unit,
    innerContent: @Composable () -> Unit
) {
    LazyColumn(
        modifier = modifier
    ) {
        item {
            topContent()
        }
        item {
            contentsContent(Modifier)
        }
        item {
            Spacer(modifier = Modifier.height(10.dp))
        }
        item {
            innerContent()
        }
    }
}

@Composable
internal fun VideoDetail(
    data: NationalLiveVideo.Data,
    onEvent: (NationalLiveVideo.Event) -> Unit,
    content: @Composable () -> Unit
) {
    // The live detail supplies the title, the providers, the game status for the tag and the id
    // used in the share body.
    val detail = data.liveDetail
    val shareText = rememberShareText()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        TitleOfVideoScreen(
            title = detail.title,
            subTitle = detail.subTitle,
            provider = detail.provider?.name,
            providerUrl = detail.provider?.url,
            subProvider = detail.subProvider?.name,
            subProviderUrl = detail.subProvider?.url
        ) {
            // A live video shows its game-status tag only when a status exists; otherwise a
            // playing inning video gets a fixed tag; in every other case no tag is drawn.
            when {
                data.isLiveVideo -> {
                    detail.gameStatus?.let {
                        VkTag(text = it.titleForLive(), backgroundColor = colorResource(it.color))
                    }
                }

                data.playingInningVideo != null -> {
                    VkTag(
                        text = "イニング動画",
                        textColor = colorResource(R.color.vk_blue),
                        backgroundColor = colorResource(R.color.vk_light_blue)
                    )
                }

                else -> {}
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        content()
        // The score board slot is null without a game score, and the follow slot is null without
        // follow-school data; bookmark state is derived from whether a bookmark object exists, and
        // sharing reports the tap, then reports the completion result.
        VideoDetailArea(
            scoreBoard = data.gameScore?.let { gameScore ->
                {
                    // Passing the playing inning video's id lets the score board mark the inning
                    // currently shown; it is null when none is playing.
                    val playingInningVideoId = data.playingInningVideo?.videoId
                    VideoDetailScoreBoard(
                        score = gameScore,
                        videoId = playingInningVideoId,
                        onScoreClick = { score ->
                            score.inningVideoId?.let {
                                onEvent(NationalLiveVideo.Event.SelectInningVideo(it))
                            }
                        }
                    )
                }
            },
            bookmarkButton = {
                VideoBookmarkButton(
                    isBookmarked = data.liveVideoBookmark != null,
                    onClick = {
                        onEvent(NationalLiveVideo.Event.ToggleBookmark)
                    }
                )
            },
            followButton = data.followSchool?.let {
                {
                    // Tapping only asks the model to open the follow sheet; the sheet itself is
                    // composed by the player composable above.
                    VideoFollowButton(
                        onClick = {
                            onEvent(NationalLiveVideo.Event.OpenFollowSchool)
                        }
                    )
                }
            },
            shareButton = {
                VideoShareButton(
                    onClick = {
                        onEvent(NationalLiveVideo.Event.TapShare)
                        shareText.share(
                            ShareText.buildShareBody(
                                title = detail.title,
                                url = "https://video.example/koshien/?game_id=${detail.id}"
                            ),
                            onShared = {
                                onEvent(NationalLiveVideo.Event.ShareCompleted(it))
                            }
                        )
                    }
                )
            }
        )
    }
}

/**
 * Draws fullscreen controls aligned inside the player's Box through the passed BoxScope.
 */
@Composable
private fun VideoOverlay(
    scope: BoxScope,
    data: NationalLiveVideo.Data,
    orientation: Int,
    isShowOverlay: Boolean,
    onEvent: (event: NationalLiveVideo.Event) -> Unit
) {
    // Returning early emits nothing, so the overlay is absent until fullscreen is requested and
    // the ad has completed.
    if (!isShowOverlay) {
        return
    }
    // Without player settings, neither control can be chosen, so nothing is drawn.
    val currentPlayer = data.videoPlayerSettings ?: return

    // All four conditions must hold: landscape, a live stream, the feature enabled and a game in
    // progress; e.g. a finished game in landscape shows no switch buttons.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
        currentPlayer.isLive &&
        data.isMultiAnglePlayerFunctionEnabled &&
        data.liveDetail.gameStatus == GameStatus.DuringGame
    ) {
        MultiAngleSwitchButtons(
            modifier = with(scope) {
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
            },
            currentChannel = data.currentChannel,
            onClick = {
                if (data.isVideoPlaying) {
                    // Channel taps are dropped unless a video is playing.
                    onEvent(NationalLiveVideo.Event.SelectChannel(it, true, false))
                }
            }
        )
    }

    // This control shows only when the current player is not live, independent of the multi-angle
    // buttons above.
    if (!currentPlayer.isLive) {
        Row(
            modifier = with(scope) {
                // The click handler sends the same CloseInningVideo event as the back handler,
                // with the same landscape flag.
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
            }.clickable { onEvent(NationalLiveVideo.Event.CloseInningVideo(orientation == Configuration.ORIENTATION_LANDSCAPE)) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Videocam,
                contentDescription = "中継映像に戻る",
                tint = colorResource(R.color.vk_white_1)
            )
            Text(
                text = "中継映像に戻る",
                fontWeight = FontWeight.Bold,
                color = colorResource(R.color.vk_white_1),
                fontSize = 14.vkSp,
            )
        }
    }
}

/**
 * Composes the detail list with empty slots inside the theme, so only the 10 dp spacer takes
 * space.
 */
@Composable
fun PreviewNationalLiveVideoDetail() {
    VkTheme {
        NationalLiveVideoDetail(
            topContent = {},
            contentsContent = {},
            innerContent = {}
        )
    }
}
