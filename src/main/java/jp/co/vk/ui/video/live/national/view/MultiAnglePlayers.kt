/*
 * Shows a row of live camera angles, each with its own ExoPlayer, plus an optional play and pause
 * button below. MultiAnglePlayers gives each item an equal-width MultiAnglePlayer, measures the
 * row and passes that size to an overlay drawn on top. Each MultiAnglePlayer builds its own
 * player, releases it when the tile leaves composition, and maps the shared isPlaying flag onto
 * playWhenReady. MultiAngleStreamVideo embeds a muted StyledPlayerView and follows host lifecycle
 * events, pausing on pause and resuming on resume only when isPlaying is true.
 */
package jp.co.vk.ui.video.live.national.view

import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.local.view.card.PlayingFilter
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.live.national.item.MultiAngleChannel
import jp.co.vk.ui.video.live.national.item.MultiAnglePlayerItem

/**
 * Marks as selected the item whose channel equals channel under ==, so a null channel selects
 * none. Tiles report taps with the tapped item's channel, and the button reports through
 * onPlayerClick.
 */
@Composable
fun MultiAnglePlayers(
    modifier: Modifier = Modifier,
    channel: MultiAngleChannel? = null,
    isPlaying: Boolean = true,
    players: List<MultiAnglePlayerItem>? = null,
    onClick: (MultiAngleChannel) -> Unit,
    showPlayerButton: Boolean = true,
    onPlayerClick: () -> Unit = {},
    overlay: @Composable (IntSize) -> Unit = {},
) {
    // A null list falls back to the four fixed items at the end of the file. An empty list shows
    // no tiles, but the button still appears.
    val items = players ?: defaultPlayers
    // Holds the row's last measured size in pixels. It starts at IntSize.Zero, so overlay receives
    // a zero size until the first layout pass reports a size.
    val videoSize = remember { mutableStateOf(IntSize.Zero) }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        // The state has structural equality, so rewriting the same size does not
                        // recompose. The height is that of the tallest tile column, which includes
                        // its label.
                        videoSize.value = it.size
                    },
            ) {
                // Each tile has weight 1f. With four items, three 8dp gaps use 24dp, and each tile
                // gets a quarter of the width that remains.
                items.forEach { item ->
                    MultiAnglePlayer(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(enabled = isPlaying) {
                                onClick(item.channel)
                            },
                        isPlaying = isPlaying,
                        item = item,
                        isSelected = item.channel == channel,
                    )
                }
            }
            // Composed after the Row inside the same Box, so it draws above the tiles from the
            // top-start corner.
            overlay(videoSize.value)
        }
        Spacer(modifier = Modifier.height(8.dp))
        if (showPlayerButton) {
            PlayerButton(
                modifier = Modifier.wrapContentWidth(),
                isPlaying = isPlaying,
                onClick = onPlayerClick,
            )
        }
    }
}

@Composable
private fun MultiAnglePlayer(
    modifier: Modifier,
    isPlaying: Boolean,
    item: MultiAnglePlayerItem,
    isSelected: Boolean,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Keeps a 16:9 frame for either the video or the placeholder. Only the selected tile gets
        // the 2dp red border.
        Box(
            modifier = Modifier
                .aspectRatio(16 / 9f)
                .let {
                    if (isSelected) {
                        it.border(2.dp, Color.Red)
                    } else {
                        it
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // An empty URL is handled like a missing one: it shows a black placeholder and creates
            // no player.
            val videoUrl = item.videoUrl.takeIf { it.isNotEmpty() }
            if (videoUrl == null) {
                Spacer(
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxSize(),
                )
            } else {
                // The player is remembered without a key, so it survives recompositions of this
                // tile and is dropped when this branch leaves composition.
                val exoPlayer = remember {
                    ExoPlayer.Builder(context)
                        .setTrackSelector(
                            DefaultTrackSelector(context).apply {
                                // Caps adaptive track selection at 639 by 359 pixels, so each
                                // small tile picks from renditions no larger than that.
                                setParameters(
                                    buildUponParameters()
                                        .setMaxVideoSize(639, 359)
                                )
                            },
                        )
                        .build()
                }
                // Sets and prepares the media once per player instance. When the tile or this
                // branch leaves composition, onDispose releases the player, and a later entry
                // builds a new one.
                DisposableEffect(exoPlayer) {
                    exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl))
                    exoPlayer.prepare()

                    onDispose {
                        exoPlayer.release()
                    }
                }
                // Re-runs on every change of isPlaying. The player is already prepared, so false
                // keeps the stream loaded but stopped.
                LaunchedEffect(isPlaying) {
                    exoPlayer.playWhenReady = isPlaying
                }
                MultiAngleStreamVideo(
                    modifier = Modifier.fillMaxSize(),
                    isPlaying = isPlaying,
                    player = exoPlayer,
                )
            }
            // Receives isSelected in its isPlaying slot, so this layer follows selection rather
            // than playback.
            PlayingFilter(
                modifier = Modifier.fillMaxSize(),
                isPlaying = isSelected,
                0.8f,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = item.channel.displayName,
            color = if (isSelected) VkColor.inactive else VkColor.mainText,
            fontSize = 10.vkSp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * マルチアングルの動画
 *
 * @param modifier Modifier
 * @param isPlaying 再生中かのフラグ
 */
@Composable
private fun MultiAngleStreamVideo(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    player: Player,
) {
    // Starts at ON_CREATE, which the update block ignores, so no resume or pause is applied until
    // ObserveLifecycle reports an event.
    val lifecycle = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    ObserveLifecycle(onEvent = {
        lifecycle.value = it
    })

    // factory runs once and attaches the player. update runs on recomposition and reads
    // lifecycle.value and isPlaying, so a change in either re-applies the matching branch.
    AndroidView(
        factory = { context ->
            val actualPlayerView =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.texture_styled_view,
                        null
                    )

            findPlayerView(actualPlayerView).apply {
                // Mutes only when the player advertises the volume command, so every tile that
                // supports it plays silently.
                if (player.isSetVolumeEnabled()) {
                    player.volume = 0f
                }
                // Hides the built-in controls, so the only playback control left is isPlaying.
                useController = false
                setPlayer(player)
            }
            actualPlayerView
        },
        update = {
            when (lifecycle.value) {
                // Resuming the host resumes the view, but playback restarts only if isPlaying is
                // true. Otherwise the player stays paused.
                Lifecycle.Event.ON_RESUME -> {
                    findPlayerView(it).onResume()
                    if (isPlaying) {
                        player.play()
                    }
                }

                // Host pause always pauses both the view and the player, whatever isPlaying says.
                Lifecycle.Event.ON_PAUSE -> {
                    findPlayerView(it).onPause()
                    player.pause()
                }

                // Detaches the player from the view on destroy. Releasing the player itself is
                // left to onDispose in MultiAnglePlayer.
                Lifecycle.Event.ON_DESTROY -> {
                    findPlayerView(it).setPlayer(null)
                }

                else -> Unit
            }
        },
        modifier = modifier,
    )
}

@Composable
private fun PlayerButton(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    onClick: () -> Unit,
) {
    // The colors invert between states: while playing, the button uses the inactive background
    // with active content, and while stopped, the active background with white content.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isPlaying) VkColor.inactiveBackground else VkColor.active,
            contentColor = if (isPlaying) VkColor.active else colorResource(id = R.color.vk_white_1),
        )
    ) {
        // The text describes the action the button performs, and the icon reuses it as its content
        // description.
        val description = if (isPlaying) "ミニプレイヤーを止める" else "ミニプレイヤーを再生"
        Text(
            text = description,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
            contentDescription = description,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}

/**
 * Looks up the player view by id inside the inflated layout. The root view itself is what goes
 * into AndroidView.
 */
private fun findPlayerView(playerView: View): StyledPlayerView =
    playerView.findViewById(R.id.player_view)

/**
 * True only when the player's available commands include setting the volume.
 */
private fun Player.isSetVolumeEnabled(): Boolean {
    return availableCommands.contains(Player.COMMAND_SET_VOLUME)
}

@Composable
@Preview
fun PreviewMultiAnglePlayers() {
    // Passes no players, so the preview shows the four default items with Ch2 selected.
    VkTheme {
        MultiAnglePlayers(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            channel = MultiAngleChannel.Ch2,
            showPlayerButton = true,
            onClick = {},
        )
    }
}

/**
 * Fallback items, one per channel from Ch1 to Ch4, each with a fixed stream URL.
 */
private val defaultPlayers = listOf(
    MultiAnglePlayerItem(channel = MultiAngleChannel.Ch1, videoUrl = "https://live01.stream.example/ch00bs/live-multi.m3u8"),
    MultiAnglePlayerItem(channel = MultiAngleChannel.Ch2, videoUrl = "https://live01.stream.example/ch01bs/live-multi.m3u8"),
    MultiAnglePlayerItem(channel = MultiAngleChannel.Ch3, videoUrl = "https://live01.stream.example/ch02bs/live-multi.m3u8"),
    MultiAnglePlayerItem(channel = MultiAngleChannel.Ch4, videoUrl = "https://live01.stream.example/ch03bs/live-multi.m3u8"),
)
