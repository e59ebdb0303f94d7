/*
 * Hosts a Brightcove video view inside Compose and keeps it in step with the given LiveGameItem
 * and with the picture-in-picture settings. The AndroidView factory inflates the layout, creates
 * the GoogleIMAComponent and puts both it and the view into remembered state. The first effect
 * polls that state until the view exists, then loads, keeps or clears the video for the item.
 * currentVideoIdState holds the last requested id, so a repeat of the same id only reports
 * VideoStarted instead of fetching again. The second effect recomputes whether PiP may auto-enter
 * whenever its keys change, and reports a new PipState through onPipChanged.
 */
package jp.co.garriren.fenberex.feature.live.video.brightcove

import android.os.Build
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.brightcove.ima.GoogleIMAComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.view.BaseVideoView
import jp.co.garriren.fenberex.R
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameInfo
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.video.brightcove.PipState
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds

@Composable
internal fun LiveWebViewBrightcoveVideoPlayer(
    item: LiveGameItem,
    isFullscreen: MutableState<Boolean>,
    isPipAllowed: Boolean,
    onEvent: (LiveGameEvent) -> Unit,
    pipState: PipState,
    onPipChanged: (PipState) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val isInPictureInPictureMode = pipState.isInPictureInPictureMode

    // Remembered so the same builder lives across recompositions; only isAutoEnterEnabled is
    // changed here, and only on Android 12 and later.
    val pipStateBuilder = remember { PipState.Builder() }

    // Nothing in this function sets it to true; it is read as a key and as a condition of the PiP
    // effect.
    val isInDialog = remember { mutableStateOf(false) }

    val imaComponentState = remember { mutableStateOf<GoogleIMAComponent?>(null) }
    val brightcoveVideoView = remember { mutableStateOf<BaseVideoView?>(null) }
    // Id of the last video requested from the catalog, or null after the view was cleared; it is
    // compared with item.videoId to skip a refetch.
    val currentVideoIdState = remember { mutableStateOf<String?>(null) }

    val isInForeground by lifecycleObserver()

    // item が変わったら VideoView を適用
    LaunchedEffect(item) {
        Timber.d("LiveWebViewBrightcoveVideoPlayer: LaunchedEffect wait brightcoveVideoView")
        // AndroidView で VideoView が生成されるまで待機
        while (brightcoveVideoView.value == null) {
            delay(500.milliseconds)
        }
        Timber.d("LiveWebViewBrightcoveVideoPlayer: LaunchedEffect")
        val videoView = brightcoveVideoView.value ?: return@LaunchedEffect
        Timber.d("LiveWebViewBrightcoveVideoPlayer: applyState item: $item")
        // Runs on every item change, even when the video itself is not fetched again.
        imaComponentState.value?.q = item.adTagUrl
        val currentVideoId = currentVideoIdState.value
        val eventInfo = item.eventInfo
        val videoId = item.videoId
        // A video is fetched only when the item carries Brightcove account details and a non-empty
        // id; otherwise playback is stopped, the view cleared and the remembered id reset.
        if (eventInfo is LiveGameInfo.BrightcoveAccount && videoId.isNotEmpty()) {
            if (currentVideoId != videoId) {
                Timber.d("LiveWebViewBrightcoveVideoPlayer: fetchVideo videoId: $videoId")
                brightcoveVideoView.value?.let { view ->
                    val catalog = Catalog.Builder(view.eventEmitter, eventInfo.accountId)
                        .setBaseURL("https://edge.api.brightcove.com/playback/v1")
                        .setPolicy(eventInfo.policyKey)
                        .build()
                    // The listener gets the view holder and the negation of
                    // isInPictureInPictureMode as captured when this effect ran.
                    catalog.findVideoByID(
                        videoId,
                        LiveVideoListener(brightcoveVideoView, !isInPictureInPictureMode),
                    )
                }
                // Set as soon as the request is issued, not when it completes, so a later item
                // with the same id takes the VideoStarted branch.
                currentVideoIdState.value = videoId
            } else {
                onEvent(LiveGameEvent.VideoStarted(videoId))
            }
        } else {
            videoView.stopPlayback()
            videoView.clear()
            // Reset so that the next item with an id starts a fresh fetch, even if that id equals
            // the one loaded before.
            currentVideoIdState.value = null
        }
    }

    // isPipAllowed 等が変わったら PiP の状態を更新
    LaunchedEffect(item, pipState, isFullscreen.value, isInDialog.value, isInForeground) {
        // Below Android 12 the builder is still built and reported, with isAutoEnterEnabled left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Auto-enter requires that the app is in the foreground, PiP is allowed, no dialog
            // or fullscreen is showing, and the activity is not finishing.
            pipStateBuilder.isAutoEnterEnabled = isInForeground && isPipAllowed &&
                !isInDialog.value && !isFullscreen.value && !context.findActivity().isFinishing
        }
        onPipChanged(pipStateBuilder.build())
    }

    // The factory is the only place that fills the view and IMA component states that both effects
    // read.
    AndroidView(
        factory = { ctx ->
            LayoutInflater.from(ctx).inflate(R.layout.window_live_var, null, false).apply {
                (findViewById<BaseVideoView>(R.id.brightcoveVideoView)).apply {
                    imaComponentState.value = GoogleIMAComponent(this, eventEmitter)
                    brightcoveVideoView.value = this
                }
            }
        },
        modifier = modifier
    )
}
