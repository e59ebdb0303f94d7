/*
 * Renders VideoDetail and, in its content slot, the multi-angle players while that feature is
 * enabled and the game is in progress. Channel taps and play/pause taps become screen events. The
 * caller owns the isMultiAnglePlaying state, which records whether multi-angle playback is on.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.video.live.national.item.MultiAngleChannel
import jp.co.vk.ui.video.live.national.view.MultiAnglePlayers

internal class VideoDetailSlot(
    private val data: NationalLiveVideo.Data,
    private val event: (NationalLiveVideo.Event) -> Unit,
    private val isMultiAnglePlaying: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        VideoDetail(
            data = data,
            onEvent = event,
        ) {
            if (data.isMultiAnglePlayerFunctionEnabled && data.liveDetail.gameStatus == GameStatus.DuringGame) {
                // Channels are offered only for live video; otherwise null is passed as the
                // channel.
                val channelListToDisplay = if (data.isLiveVideo) {
                    data.currentChannel
                } else null
                val enabled = isMultiAnglePlaying.value && data.isVideoPlaying
                // The flags are read again at tap time, so a tap does nothing unless multi-angle
                // playback is on and the video is playing. The last argument is true for non-live
                // video.
                val onTapChannel = remember(data, event) {
                    { channel: MultiAngleChannel ->
                        if (isMultiAnglePlaying.value && data.isVideoPlaying) {
                            event(NationalLiveVideo.Event.SelectChannel(channel, false, !data.isLiveVideo))
                        }
                    }
                }
                val onChangePlayPauseState = data.isVideoPlaying
                val onTapPlayPauseButton = remember(data, event) {
                    {
                        if (data.isVideoPlaying) {
                            // The state is toggled before the event is built, so the event carries
                            // the new value. When the video is not playing, the state stays as it
                            // is, but the event is still sent.
                            isMultiAnglePlaying.value = !isMultiAnglePlaying.value
                        }
                        event(
                            NationalLiveVideo.Event.TapMultiAnglePlayButton(
                                data.currentChannel,
                                isMultiAnglePlaying.value,
                            ),
                        )
                    }
                }
                MultiAnglePlayers(
                    channel = channelListToDisplay,
                    isPlaying = enabled,
                    showPlayerButton = onChangePlayPauseState,
                    onClick = onTapChannel,
                    onPlayerClick = onTapPlayPauseButton,
                )
            }
        }
    }
}
