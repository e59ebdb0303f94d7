package jp.co.vk.ui.video.live

import androidx.compose.runtime.Composable

// Content shown when the live stream cannot be watched.
internal val cannotWatchLiveContent: @Composable () -> Unit = {
 CannotWatchLive()
}
