/*
 * Wraps a STRPlayBackController in a Compose player. Player draws the surface with the playback
 * and VOD controls, and streaksEvent turns control events into flow updates or runnables posted to
 * the main looper against the one shared playerHandler. Control visibility, buffering and
 * picture-in-picture mode live in MutableStateFlows that Player collects. playerStateFlow is
 * public, so other classes in the package can update it. Most control events restart
 * requestHideController, which hides the controls five seconds after the last such event.
 */
package jp.co.garriren.fenberex.feature.video.streaks

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleStartEffect
import jp.co.garriren.fenberex.core.ui.CoreUiPreferences
import jp.co.garriren.fenberex.di.usecase.CloseUseCase
import jp.co.garriren.fenberex.feature.basicinfo.ErrorMessageObserver
import jp.co.garriren.fenberex.feature.video.streaks.vod.StreaksPlaybackSpeed
import jp.co.garriren.fenberex.feature.video.streaks.vod.VodControls
import com.fenberex.feature.anyteam.presentation.login.ScopeHolder
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.MailAddressCallback
import jp.melrovio.streaksplayer.player.STRPlayBackController
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class StreaksVideoPlayerComponent(
    private val context: Context,
    private val scopeHolder: ScopeHolder,
    private val toggleFullscreenMode: () -> Unit,
    private val closeUseCase: CloseUseCase,
    private val errorMessageObserver: ErrorMessageObserver,
    private val onEvent: (StreaksEvent) -> Unit
) {
    /**
     * Created on first access. PlaybackStopEffect reads its isPlaying, and streaksTimeObservable
     * polls its position and duration.
     */
    val _playBackController by lazy {
        STRPlayBackController(context)
    }

    /**
     * The posted runnables, the viewSize updates and SetMediaIdDelay all work through this single
     * lazy instance.
     */
    val playerHandler by lazy {
        PlayerHandler(_playBackController, context, onEvent)
    }

    /**
     * Mutable picture-in-picture settings, with actions starting empty; init copies its fields
     * into a new UiState on each pipModeFlow emission.
     */
    private val uiState: UiState.Builder = UiState.Builder().apply {
        actions = emptyList()
    }

    private val pipModeFlow = MutableStateFlow(
        value = false
    )
    private val controlsVisibleFlow = MutableStateFlow(
        value = false
    )
    private val bufferingFlow = MutableStateFlow(
        value = false
    )
    private val mediaIdFlow = MutableStateFlow(
        value = ""
    )
    private val mediaNameFlow = MutableStateFlow(
        value = ""
    )
    /**
     * Starts with sound on, not fullscreen, 1.0x speed and UNKNOWN media type. streaksEvent only
     * reads it, so ToggleSound and ToggleFullscreen decide from whatever value other code last
     * wrote.
     */
    val playerStateFlow = MutableStateFlow(
        value = PlayerState(
            isSoundOn = true, isFullScreen = false, playbackSpeed = StreaksPlaybackSpeed.X_1_0,
            mediaType = Streaks.MediaType.UNKNOWN
        )
    )
    /**
     * At most one pending auto-hide job is kept, because each request cancels the previous one.
     */
    private var hideControllerJob: Job? = null

    /**
     * Cold flow: each collector runs its own loop, sampling position and duration every 100 ms
     * (about ten TimeInfo values a second) until the collecting coroutine is cancelled.
     */
    val streaksTimeObservable: Flow<TimeInfo> = flow {
        while (currentCoroutineContext().isActive) {
            emit(
                value = TimeInfo(
                    currentPosition = _playBackController.currentMsPosition,
                    duration = _playBackController.msDuration
                )
            )
            // delay also ends the loop on cancellation by throwing in the cancelled collector.
            delay(timeMillis = 100L)
        }
    }

    init {
        // The StateFlow emits its initial false at once, so errorMessageObserver gets a UiState as
        // soon as the component is built, and again on each distinct change.
        pipModeFlow.onEach { isPipMode ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Below Android 12 (S), autoEnterEnabled keeps its builder value, but the UiState
                // is still sent.
                uiState.autoEnterEnabled = isPipMode
            }
            errorMessageObserver(
                UiState(uiState.autoEnterEnabled, uiState.aspectRatio, uiState.sourceRectHint, uiState.actions)
            )
        }.launchIn(scopeHolder.scope)
    }

    @Composable
    fun Player(
        modifier: Modifier,
        isFullscreen: Boolean
    ) {
        // ステートの変数を別変数に移行する。
        val state = playerStateFlow.collectAsState().value
        val controlVisible = controlsVisibleFlow.collectAsState().value
        val loading = bufferingFlow.collectAsState().value
        val activity = CoreUiPreferences.findActivity(LocalContext.current)
        // Remember the initial state during initialization
        val isPipMode = remember { mutableStateOf(activity.isInPictureInPictureMode) }

        // Receives the remembered state; if the activity changes, the old observer is disposed and
        // a new one is created.
        DisposableEffect(activity) { PipModeObserver(activity, isPipMode) }
        // Read once per composition and used to hide both control sets while in
        // picture-in-picture.
        val isPipModeCurrentState = isPipMode.value

        // Seeded from isFullScreen; PlaybackStopEffect overwrites it with the controller's playing
        // flag on stop or dispose.
        val isPlaying = remember {
            mutableStateOf(state.isFullScreen)
        }

        // The block runs on every ON_START and creates a new PlaybackStopEffect, whose stop side
        // runs on the next ON_STOP or on disposal.
        LifecycleStartEffect(key1 = Unit) {
            PlaybackStopEffect(this, this@StreaksVideoPlayerComponent, isPlaying)
        }

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            val localContext = LocalContext.current
            val rememberPipMode = pipModeFlow.collectAsState()
            // Below S, a PipModeEffect tied to the context is installed and the modifier stays
            // unchanged. On S and above, the modifier reports the laid-out size to the player
            // handler.
            val pipModeState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Lets the long-lived effect see the latest pipModeFlow value without restarting
                // when that value changes.
                val isPipModeState = rememberUpdatedState(
                    newValue = rememberPipMode.value
                )
                DisposableEffect(
                    key1 = localContext
                ) {
                    PipModeEffect(localContext, this@StreaksVideoPlayerComponent, isPipModeState)
                }
                modifier
            } else {
                modifier.onGloballyPositioned {
                    // Detached or zero-sized layouts are skipped, so viewSize never gets 0. For
                    // example, a 1080x608 layout sets width 1080 and height 608.
                    if (it.isAttached.not()) return@onGloballyPositioned
                    if (it.size.width > 0 && it.size.height > 0) {
                        with(
                            receiver = playerHandler
                        ) {
                            viewSize {
                                width = it.size.width
                                height = it.size.height
                            }
                        }
                    }
                }
            }
            // Only the surface gets the chosen modifier; both control sets use the caller's
            // original one.
            PlayerSurface(modifier = pipModeState, playBackController = _playBackController)

            // 動画のコントローラー
            PlayerControls(
                modifier = modifier,
                playerState = state,
                streaksEvent = ::streaksEvent,
                isVisible = controlVisible && !isPipModeCurrentState,
                isFullScreenMode = isFullscreen,
                callback = ControlsCallback(
                    component = this@StreaksVideoPlayerComponent
                )
            )

            // VOD用のコントローラー
            VodControls(
                isVisible = controlVisible && !isPipModeCurrentState,
                speed = state.playbackSpeed,
                changeSpeed = MailAddressCallback(
                    this@StreaksVideoPlayerComponent
                ),
                event = com.ramcosta.composedestinations.scope.c(
                    this@StreaksVideoPlayerComponent, 3
                )
            )
        }
    }

    /**
     * Cancels any pending job, then launches one in scopeHolder.scope that sets
     * controlsVisibleFlow to false. Repeated calls push the hide back, so the controls disappear
     * five seconds after the last call.
     */
    fun requestHideController() {
        hideControllerJob?.cancel()
        hideControllerJob = null
        hideControllerJob = scopeHolder.scope.launch {
            delay(5.seconds)
            controlsVisibleFlow.update {
                false
            }
        }
    }

    /**
     * state is a snapshot taken before any branch runs. Player commands are posted to the main
     * looper instead of running inline, so they run on the main thread in posting order.
     */
    fun streaksEvent(e: Streaks.Event) {
        val state = playerStateFlow.value
        when (e) {
            Streaks.Event.ToggleControls -> {
                // Showing the controls starts the auto-hide timer. Hiding them cancels it, so an
                // older timer cannot fire later.
                val visible = controlsVisibleFlow.value.not()
                controlsVisibleFlow.update {
                    visible
                }
                if (visible) {
                    requestHideController()
                } else {
                    hideControllerJob?.cancel()
                    hideControllerJob = null
                }
            }

            Streaks.Event.ToggleSound -> {
                // Passes the negated snapshot flag: isSoundOn true posts false.
                Handler(Looper.getMainLooper()).post(
                    com.google.android.material.internal.f(!state.isSoundOn, playerHandler)
                )
                requestHideController()
            }

            Streaks.Event.ToggleFullscreen -> {
                if (state.isFullScreen) {
                    Handler(Looper.getMainLooper()).post(
                        StopRunnable(playerHandler)
                    )
                } else {
                    Handler(Looper.getMainLooper()).post(
                        com.google.firebase.installations.b(playerHandler, 2)
                    )
                }
                requestHideController()
            }

            Streaks.Event.ToggleFullscreenMode -> {
                // The caller-supplied toggle handles this; playerStateFlow is not touched here.
                toggleFullscreenMode()
                requestHideController()
            }

            is Streaks.Event.SetSpeed -> {
                Handler(Looper.getMainLooper()).post(
                    SetSpeedRunnable(
                        playerHandler,
                        e.value
                    )
                )
                requestHideController()
            }

            // Only sets buffering to true; nothing in this method clears it, and the hide timer is
            // left alone.
            Streaks.Event.Loading -> {
                bufferingFlow.update {
                    true
                }
            }

            Streaks.Event.Close -> {
                // Closes through the use case without restarting the hide timer.
                closeUseCase()
            }

            Streaks.Event.Rewind -> {
                // A relative seek of -REWIND_AMOUNT_MS, that is -15000 ms; FastForward below posts
                // +15000 ms.
                Handler(Looper.getMainLooper()).post(
                    SeekRunnable(
                        playerHandler,
                        -REWIND_AMOUNT_MS
                    )
                )
                requestHideController()
            }

            Streaks.Event.FastForward -> {
                Handler(Looper.getMainLooper()).post(
                    SeekRunnable(
                        playerHandler,
                        REWIND_AMOUNT_MS
                    )
                )
                requestHideController()
            }

            is Streaks.Event.SeekProgress -> {
                // The progress value is converted to Float before posting. The controls are then
                // forced visible and the timer restarted, so they stay shown five seconds after
                // the last seek event.
                Handler(Looper.getMainLooper()).post(
                    SeekToRatioRunnable(
                        playerHandler,
                        e.progress.value.toFloat()
                    )
                )
                controlsVisibleFlow.update {
                    true
                }
                requestHideController()
            }
        }
    }
}

/**
 * Shared jump size for Rewind and FastForward: 15 seconds in milliseconds.
 */
private const val REWIND_AMOUNT_MS = 15_000L
