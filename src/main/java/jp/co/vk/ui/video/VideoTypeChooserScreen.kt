/*
 * Shows the start screen of the video navigation graph. It reads the current VideoPageConfig from
 * an activity-scoped view model and shows the matching video screen. Each cross-video callback
 * given to a child screen builds a new VideoPageConfig and passes it to the view model's update.
 * The new config comes back through vpc and swaps the screen in place rather than pushing a
 * destination. While composed, the window is kept awake, and the last analytics event a child
 * reports is held until disposal.
 */
package jp.co.vk.ui.video

import jp.co.vk.model.VkExtraLiveId
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.ui.navigation.ExtraLiveVideoScreenNavigator
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.archive.ArchiveVideoScreen
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.extra_live.ExtraLiveInfo
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoScreen
import jp.co.vk.ui.video.live.LiveVideoScreen
import jp.co.vk.ui.video.navigation.VideoNavGraph
import jp.co.vk.ui.video.vod.VodInfo
import jp.co.vk.ui.video.vod.chooser.VodChooserScreen

@VideoNavGraph(start = true)
@Composable
fun VideoTypeChooserScreen(
    navigator: DestinationsNavigator
) {
    // Outside VkVideoActivity the screen returns early and renders nothing, because the view model
    // and window flags both depend on that activity.
    val activity = LocalContext.current as? VkVideoActivity ?: return
    // Passing the activity as the view model owner means anything else that requests this view
    // model with the same activity receives the same instance.
    val vm: VkVideoChooserViewModel = hiltViewModel(activity)
    val vpc by vm.vpc.collectAsStateWithLifecycle()
    // Holds only the most recent event: each report overwrites the previous one, so at most one
    // event is sent on disposal.
    val pendingEvent = remember { mutableStateOf<VkAnalyticsEvent?>(null) }
    // Remembered so children receive the same lambda instance on every recomposition.
    val onCollectEvent: (VkAnalyticsEvent) -> Unit = remember { { pendingEvent.value = it } }

    // The Unit key runs the effect once on entering composition, and onDispose undoes the flag
    // when the screen leaves.
    DisposableEffect(Unit) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // The last collected analytics event is sent when the screen leaves composition
            pendingEvent.value?.let { event ->
                vm.sendEvent(event)
            }
        }
    }

    // While vpc is null, nothing is drawn until the view model emits a config.
    vpc?.let {
        ChooseVideoScreen(
            vpc = it,
            navigator = navigator,
            onUpdateVpc = vm::update,
            onFinish = activity::finish,
            onCollectEvent = onCollectEvent,
        )
    }
}

@Composable
private fun ChooseVideoScreen(
    vpc: VideoPageConfig,
    navigator: DestinationsNavigator,
    onUpdateVpc: (VideoPageConfig) -> Unit,
    onFinish: () -> Unit,
    onCollectEvent: (VkAnalyticsEvent) -> Unit,
) {
    // Vod and PlanningVideoSeries both open VodChooserScreen with the same callbacks. ExternalLive
    // passes no onEventChanged, so its events are never stored in pendingEvent.
    when(vpc) {
        is VideoPageConfig.Live -> {
            // Selecting a live stream from inside a live screen still goes through onUpdateVpc,
            // which replaces the config rather than stacking screens.
            LiveVideoScreen(
                navigator = navigator,
                info = vpc.info,
                onClose = onFinish,
                toLive = LiveVideoScreenNavigator { onUpdateVpc(VideoPageConfig.Live(it)) },
                toArchive = VkArchiveVideoNavigator { onUpdateVpc(VideoPageConfig.Archive(it)) },
                toVod = { onUpdateVpc(VideoPageConfig.Vod(VodInfo(VodInfo.VideoInfo(it, ""))))},
                toVodWithTitle = { id, title ->
                    onUpdateVpc(VideoPageConfig.Vod(VodInfo(VodInfo.VideoInfo(id.value, title))))
                },
                toExtraLive = ExtraLiveVideoScreenNavigator { onUpdateVpc(VideoPageConfig.ExternalLive(ExtraLiveInfo(VkExtraLiveId(it), null))) },
                onEventChanged = onCollectEvent,
            )
        }
        is VideoPageConfig.Vod -> {
            VodChooserScreen(
                navigator = navigator,
                videoInfo = vpc.info,
                goToLive = LiveVideoScreenNavigator { onUpdateVpc(VideoPageConfig.Live(it)) },
                goToArchive = VkArchiveVideoNavigator { onUpdateVpc(VideoPageConfig.Archive(it)) },
                goToVod = { onUpdateVpc(VideoPageConfig.Vod(VodInfo(VodInfo.VideoInfo(it, ""))))},
                onEventChanged = onCollectEvent,
            )
        }
        is VideoPageConfig.PlanningVideoSeries -> {
            VodChooserScreen(
                navigator = navigator,
                videoInfo = vpc.info,
                goToLive = LiveVideoScreenNavigator { onUpdateVpc(VideoPageConfig.Live(it)) },
                goToArchive = VkArchiveVideoNavigator { onUpdateVpc(VideoPageConfig.Archive(it)) },
                goToVod = { onUpdateVpc(VideoPageConfig.Vod(VodInfo(VodInfo.VideoInfo(it, ""))))},
                onEventChanged = onCollectEvent,
            )
        }
        is VideoPageConfig.ExternalLive -> {
            ExtraLiveVideoScreen(
                navigator = navigator,
                extraLiveInfo = vpc.info,
                goToLive = LiveVideoScreenNavigator { onUpdateVpc(VideoPageConfig.Live(it)) },
                goToArchive = VkArchiveVideoNavigator { onUpdateVpc(VideoPageConfig.Archive(it)) },
                goToVod = { onUpdateVpc(VideoPageConfig.Vod(VodInfo(VodInfo.VideoInfo(it, ""))))},
            )
        }
        is VideoPageConfig.Archive -> {
            ArchiveVideoScreen(
                navigator = navigator,
                info = vpc.info,
                goToLive = LiveVideoScreenNavigator { onUpdateVpc(VideoPageConfig.Live(it)) },
                goToArchive = VkArchiveVideoNavigator { onUpdateVpc(VideoPageConfig.Archive(it)) },
                goToVod = { onUpdateVpc(VideoPageConfig.Vod(VodInfo(VodInfo.VideoInfo(it, ""))))},
                onEventChanged = onCollectEvent,
            )
        }
    }
}
