/*
 * Builds the archive video screen for a national tournament game and wires it to
 * NationalTournamentArchiveVideoViewModel. The entry composable collects the view model state,
 * reports screen start and stop, turns one-off effects into navigation calls and sends the
 * ArchiveVideoInfo in as an event. The state then flows down from the error, data and loading
 * switch to an optional comment wrapper, then to the player layer, and in portrait to the detail
 * content. Every user action goes back up as a NationalTournamentArchiveVideo.Event rather than
 * changing data here. Only the fullscreen overlay flag and the multi-angle overlay flags live in
 * local Compose state; whether an inning video is playing comes from
 * data.playingInningVideo.videoId.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkGameId
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentWrapper
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.fenberex.feature.navigation.LocalSpblNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.TitleOfVideoScreen
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.school.follow.FollowSchoolBottomSheet
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.NationalArchiveVideoTag
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem
import jp.co.vk.ui.video.common.view.VideoDetailArea
import jp.co.vk.ui.video.common.view.VideoDetailScoreBoard
import jp.co.vk.ui.video.common.view.VideoPlayerArea
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButton
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.live.national.item.MultiAnglePlayerItem
import jp.co.vk.ui.video.live.national.view.MultiAnglePlayers
import jp.co.vk.ui.video_player.ScreenRequest
import kotlinx.coroutines.launch

@Composable
fun NationalTournamentArchiveVideoScreen(
    navigator: DestinationsNavigator,
    info: ArchiveVideoInfo,
    goToLive: LiveVideoScreenNavigator,
    goToArchive: VkArchiveVideoNavigator,
    goToVod: (String) -> Unit,
) {
    val model: NationalTournamentArchiveVideoViewModel = hiltViewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // Lifecycle onStart and onStop are mapped to SetScreenShow(true/false), so the view model
    // knows whether the screen is visible even while it stays in the back stack.
    ObserveLifecycle(onStart = { model.event(NationalTournamentArchiveVideo.Event.SetScreenShow(true)) }, onStop = { model.event(NationalTournamentArchiveVideo.Event.SetScreenShow(false)) })
    // Effects are collected for as long as this composable is in the composition. ToLive carries
    // only the gameId into LiveVideoInfo, and every other field of the effect's info is dropped.
    model.effect.collectInLaunchedEffect {
        when (it) {
            is NationalTournamentArchiveVideo.Effect.ToLive -> goToLive(LiveVideoInfo(it.info.gameId))
            is NationalTournamentArchiveVideo.Effect.ToArchive -> goToArchive(it.info)
            is NationalTournamentArchiveVideo.Effect.ToVod -> goToVod(it.videoId)
        }
    }
    // Keyed on info, so the event is sent once on entry and again only when a different info value
    // arrives, not on every recomposition.
    LaunchedEffect(info) {
        model.event(NationalTournamentArchiveVideo.Event.SetArchiveInfo(info))
    }
    ArchiveVideoScreen(state = state, onEvent = model::event)
}

@Composable
private fun ArchiveVideoScreen(state: NationalTournamentArchiveVideo.State, onEvent: (NationalTournamentArchiveVideo.Event) -> Unit) {
    // Error wins over data: when isError is true, any loaded data is not shown. When data is null
    // and there is no error, nothing is drawn here apart from the possible loading indicator.
    if (state.isError) VkErrorScreen()
    else state.data?.let { NationalArchiveVideoScreenWithAnyteamCommentWrapper(data = it, onEvent = onEvent) }
    // Emitted after either branch rather than instead of it, so the loading indicator can appear
    // together with the error screen or the loaded content.
    if (state.isLoading) ProgressIndicatorLayout()
}

@Composable
private fun NationalArchiveVideoScreenWithAnyteamCommentWrapper(
    data: NationalTournamentArchiveVideo.Data,
    onEvent: (NationalTournamentArchiveVideo.Event) -> Unit,
) {
    // The navigator from the composition local is used only to open web pages from the comment
    // wrapper.
    val navigator = LocalSpblNavigator.current
    val followSchool = data.followSchool

    NationalArchiveVideoScreenWithPlayer(
        data = data,
        event = onEvent,
        content = { body ->
            if (data.isYellCommentEnabled && followSchool != null) {
                AnyteamCommentWrapper(
                    leftSchool = SchoolInfoItem(followSchool.school1Id.toString(), followSchool.school1Name),
                    rightSchool = SchoolInfoItem(followSchool.school2Id.toString(), followSchool.school2Name),
                    onOpenWebPage = navigator::showPage,
                    onTapOpenComment = { onEvent(NationalTournamentArchiveVideo.Event.TapOpenComment) },
                ) { paddingValues, openCommentButton -> body(paddingValues, openCommentButton) }
            } else {
                // Without the wrapper, body still gets the same two arguments: zero padding and an
                // empty button slot, so the body layout does not branch on the wrapper.
                body(PaddingValues(0.dp)) {}
            }
        },
    )
}

@Composable
private fun NationalArchiveVideoScreenWithPlayer(
    data: NationalTournamentArchiveVideo.Data,
    event: (NationalTournamentArchiveVideo.Event) -> Unit,
    content: @Composable (@Composable (PaddingValues, @Composable (Modifier) -> Unit) -> Unit) -> Unit,
) {
    // The activity is resolved from the context so that closing the player finishes the whole
    // activity.
    val activity: AppCompatActivity = LocalContext.current.findActivity()
    val orientation = LocalConfiguration.current.orientation
    // Mirrors the player's fullscreen state: it becomes true on enter and false on exit, and
    // VideoOverlay draws nothing while it is false.
    var isOverlayVisible by remember { mutableStateOf(false) }
    // Back is intercepted only while an inning video is playing; otherwise the default back
    // behaviour applies.
    BackHandler(
        data.playingInningVideo.videoId != null,
        remember(event, orientation) {
            fun() {
                event(
                    NationalTournamentArchiveVideo.Event.CloseInningVideo(
                        orientation == Configuration.ORIENTATION_LANDSCAPE
                    )
                )
            }
        }
    )
    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The raw Configuration orientation int is passed as the display mode, so the player
            // switches layout on rotation together with this screen.
            VideoPlayerArea(
                isActive = true,
                displayMode = orientation,
                settings = data.videoPlayerSettings,
                onCloseVideo = { activity.finish() },
                onPlayStart = { event(NationalTournamentArchiveVideo.Event.SetVideoAdPlaying(true)) },
                onPlayStop = { event(NationalTournamentArchiveVideo.Event.SetVideoAdPlaying(false)) },
                onVideoEvent = { type, videoEvent -> event(NationalTournamentArchiveVideo.Event.NotifyVideoEvent(type, videoEvent)) },
                overlay = {
                    VideoOverlay(
                        scope = this@Box,
                        data = data,
                        orientation = orientation,
                        isOverlayVisible = isOverlayVisible,
                        event = event,
                    )
                },
                onEnterFullscreen = { isOverlayVisible = true },
                onExitFullscreen = { isOverlayVisible = false },
                onScreenRequest = { event(NationalTournamentArchiveVideo.Event.TapFullscreenButton(it == ScreenRequest.Full)) },
            )
        }
        // The detail content and the follow sheet exist only in portrait, so in landscape the
        // column holds just the player.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            content { padding, openCommentButton ->
                BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    NationalArchiveVideoScreenWithPlayerBoxContent(padding, openCommentButton, data, event)
                }
            }
            // The sheet is composed whenever followSchool exists and is shown or hidden through
            // followSchool.isOpen. OpenFollowSchool and CloseFollowSchool events toggle that flag
            // through the view model.
            data.followSchool?.let { followSchool ->
                FollowSchoolBottomSheet(
                    isShown = followSchool.isOpen,
                    team1Id = followSchool.school1Id,
                    team2Id = followSchool.school2Id,
                    onTapRegisterFollow = { event(NationalTournamentArchiveVideo.Event.TapFollowSchool(it.id)) },
                    onClose = { event(NationalTournamentArchiveVideo.Event.CloseFollowSchool) },
                )
            }
        }
    }
}

@Composable
internal fun NationalArchiveVideoDetail(
    modifier: Modifier = Modifier,
    previewContent: @Composable () -> Unit = {},
    anyteamCommentContent: @Composable (Modifier) -> Unit = {},
    openCommentSheetButton: @Composable () -> Unit = {},
) {
    // The items are laid out in a fixed order: the preview slot, then the comment slot (given a
    // plain Modifier), then a fixed 400dp block, and then the open-comment button.
    LazyColumn(modifier) {
        item { previewContent() }
        item { anyteamCommentContent(Modifier) }
        item {
            Box(
                modifier = Modifier
                    .height(400.dp)
                    .fillMaxWidth()
                    .background(Color.Magenta)
            )
        }
        item { openCommentSheetButton() }
    }
}

/**
 * Draws nothing when item is null. Otherwise it shows the multi-angle players and, on top of them,
 * a fading overlay that promotes the game described by item.
 */
@Composable
internal fun CurrentPlayingGameMultiAnglePlayer(
    item: ArchiveMultiAnglePlayerOverlayItem?,
    data: List<MultiAnglePlayerItem>? = null,
    event: (NationalTournamentArchiveVideo.Event) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Within this function the flag is only ever set to true, on a tap on the players, so once the
    // overlay fades in it stays visible for as long as this composable is in the composition.
    var isOverlayShowing by remember { mutableStateOf(false) }
    // Starts true and is passed to the players as isPlaying; each tap on a single player flips it.
    var showMultiAngleChannelList by remember { mutableStateOf(true) }
    // A single remembered interaction source is reused across recompositions for the overlay's
    // clickable.
    val interactionSource = remember { MutableInteractionSource() }

    item?.let { overlayItem ->
        MultiAnglePlayers(
            isPlaying = showMultiAngleChannelList,
            players = data,
            onClick = { coroutineScope.launch { isOverlayShowing = true } },
            onPlayerClick = { showMultiAngleChannelList = !showMultiAngleChannelList },
            overlay = { size ->
                val density = LocalDensity.current
                AnimatedVisibility(
                    visible = isOverlayShowing,
                    modifier = Modifier
                        .size(
                            with(density) {
                                // The player size arrives in pixels and is converted with the
                                // current density, so the overlay covers exactly the player. For
                                // example, 1080 by 600 px at density 3 becomes 360 by 200 dp.
                                DpSize(
                                    size.width.toDp(),
                                    size.height.toDp()
                                )
                            }
                        )
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource,
                        ) {},
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { Overlay(item = overlayItem, event = event) }
            },
        )
    }
}

@Composable
internal fun VideoDetail(
    data: NationalTournamentArchiveVideo.Data,
    event: (NationalTournamentArchiveVideo.Event) -> Unit,
    videoDetailGuideContents: @Composable () -> Unit,
) {
    // Title, subtitle, providers and share text are all read from this one detail object.
    val detail = data.detail
    val share = rememberShareText()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Provider and sub-provider names and URLs may each be null; the tag for data.tag goes
        // into the title's trailing slot.
        TitleOfVideoScreen(
            title = detail.title,
            subTitle = detail.subTitle,
            provider = detail.provider?.name,
            providerUrl = detail.provider?.url,
            subProvider = detail.subProvider?.name,
            subProviderUrl = detail.subProvider?.url,
        ) { NationalArchiveVideoTag(data.tag) }
        Spacer(modifier = Modifier.height(8.dp))
        videoDetailGuideContents()
        // The score board, and with it inning selection, appears only when gameScore is present. A
        // tap on a score item sends SelectInningVideo only when that item has an inningVideoId.
        // The current inning video id is passed in so the board can tell which item is playing.
        VideoDetailArea(
            scoreBoard = data.gameScore?.let { score ->
                @Composable {
                    VideoDetailScoreBoard(
                        score = score,
                        videoId = data.playingInningVideo.videoId,
                        onScoreClick = { scoreItem -> scoreItem.inningVideoId?.let { event(NationalTournamentArchiveVideo.Event.SelectInningVideo(it)) } },
                    )
                }
            },
            bookmarkButton = {
                VideoBookmarkButton(
                    isBookmarked = data.videoBookmark != null,
                    onClick = { event(NationalTournamentArchiveVideo.Event.ToggleBookmark) },
                )
            },
            followButton = data.followSchool?.let {
                @Composable {
                    VideoFollowButton(
                        onClick = { event(NationalTournamentArchiveVideo.Event.OpenFollowSchool) }
                    )
                }
            },
            shareButton = {
                VideoShareButton(
                    onClick = {
                        event(NationalTournamentArchiveVideo.Event.TapShare)
                        share.share(
                            ShareText.buildShareBody(detail.title, detail.shareText)
                        ) { targetApp ->
                            event(NationalTournamentArchiveVideo.Event.ShareCompleted(targetApp))
                        }
                    }
                )
            },
        )
    }
}

@Composable
private fun VideoOverlay(
    scope: BoxScope,
    data: NationalTournamentArchiveVideo.Data,
    orientation: Int,
    isOverlayVisible: Boolean,
    event: (NationalTournamentArchiveVideo.Event) -> Unit,
) {
    // Nothing is drawn unless the player is in fullscreen, so the return control is offered only
    // in fullscreen. Outside fullscreen, leaving an inning video is left to the back handler.
    if (!isOverlayVisible) return
    if (data.playingInningVideo.videoId != null) {
        // run on the player's BoxScope makes align available, so the row sits at the bottom centre
        // of the player box even though this function is not itself a BoxScope extension.
        scope.run {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
                    .clickable { event(NationalTournamentArchiveVideo.Event.CloseInningVideo(orientation == Configuration.ORIENTATION_LANDSCAPE)) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The same label string serves as the icon's content description and as the
                // visible text.
                Icon(Icons.Default.Videocam, "本編動画に戻る", tint = colorResource(R.color.vk_white_1))
                Text(
                    text = "本編動画に戻る",
                    color = colorResource(R.color.vk_white_1),
                    fontSize = 14.vkSp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
private fun Overlay(
    item: ArchiveMultiAnglePlayerOverlayItem,
    event: (NationalTournamentArchiveVideo.Event) -> Unit
) {
    // The row covers the whole space given to it with a half-transparent dark background and
    // splits the width 7 to 3 between the titles and the action button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(R.color.vk_playing_black_color).copy(alpha = 0.5f)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The subtitle, in smaller type, sits above the title, with 12dp start padding from the
        // edge.
        Column(
            modifier = Modifier
                .weight(7f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.subTitle,
                color = colorResource(R.color.vk_white_1),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = item.title,
                color = colorResource(R.color.vk_white_1),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold
            )
        }
        Box(
            modifier = Modifier
                .weight(3f)
                .fillMaxHeight(), contentAlignment = Alignment.TopStart
        ) {
            // Clipping happens before clickable and background, so both the touch ripple and the
            // red fill follow the 100dp rounded pill shape. The click sends ShowPlayingGame with
            // the whole overlay item.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(100.dp))
                    .clickable {
                        event(
                            NationalTournamentArchiveVideo.Event.ShowPlayingGame(
                                item
                            )
                        )
                    }
                    .background(VkColor.accentRed)
                    .padding(horizontal = 12.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "ライブを観る",
                    color = colorResource(R.color.vk_white_1),
                    fontSize = 10.vkSp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

    }
}

@Preview
@Composable
fun PreviewNationalArchiveVideoDetail() {
    // Uses every default slot, so the preview shows the list layout with empty content around the
    // fixed-height block.
    VkTheme {
        NationalArchiveVideoDetail()
    }
}

@Preview
@Composable
fun PreviewOverlay() {
    // Renders the overlay alone with a sample item and a no-op event handler.
    VkTheme {
        Overlay(
            item = ArchiveMultiAnglePlayerOverlayItem(
                gameId = VkGameId(""),
                title = "Title",
                subTitle = "SubTitle",
            ),
            event = {},
        )
    }
}
