/*
 * Hosts a streaming media player inside Compose by placing a MediaPlayerFragment into a
 * FragmentContainerView created through AndroidView. Whenever the update block runs with non-null
 * settings, it builds player parameters from those settings, wraps the Compose callbacks in player
 * and video event listeners, and swaps a new fragment into the container. The mute state is
 * carried over from the fragment already in the container. The parameter builder reads and clears
 * a one-shot related-video flag held on AbcPlayerEventListener. When the composable leaves
 * composition, the player fragments are removed.
 */
package jp.co.vk.ui.video_player

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import jp.co.vk.ui.util.findActivity
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.data.models.VideoMediaInfo
import jp.callevex.abc.mediaplayer.ui.MediaPlayerFragment
import timber.log.Timber

/**
 * The project ID and API key constants come in VOD and live pairs; toMediaPlayerParams picks one
 * pair by isLive.
 */
private const val PROJECT_ID_VOD = "YOUR_PROJECT_ID_VOD"

private const val PROJECT_ID_LIVE = "YOUR_PROJECT_ID_LIVE"

private const val API_KEY_VOD = "YOUR_API_KEY_VOD"

private const val API_KEY_LIVE = "YOUR_API_KEY_LIVE"

private const val HOST = "https://playback.api.streaks.jp"

@Composable
fun VkVideoPlayerStreaks(
    modifier: Modifier = Modifier,
    settings: VideoPlayerSettings?,
    onShowController: () -> Unit,
    onHideController: () -> Unit,
    onVideoStart: () -> Unit = {},
    onVideoPause: () -> Unit = {},
    onVideoEvent: (videoId: String, eventType: VkVideoEvent) -> Unit = { _, _ -> },
    onScreenRequest: (ScreenRequest) -> Unit = {},
    activity: AppCompatActivity = LocalContext.current.findActivity(),
) {

    // With the Unit key this runs once, when the player leaves composition. It removes the
    // MediaPlayerFragment instances in the activity's manager and leaves other fragments alone.
    DisposableEffect(Unit) {
        onDispose {

            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            fragmentManager.fragments.forEach { fragment ->
                if (fragment is MediaPlayerFragment) transaction.remove(fragment)
            }
            // A plain commit would throw if disposal happens after the activity has saved its
            // state, so state loss is accepted here.
            transaction.commitAllowingStateLoss()  // 状態喪失を許容

        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The factory gives the container a generated view ID so that findFragmentById and replace
        // both target this container and no other view.
        AndroidView(

            factory = { ctx ->
                val container = FragmentContainerView(ctx)
                container.id = View.generateViewId()
                container
            },

            modifier = Modifier.fillMaxSize(),

            update = { container ->

                // 既存 Fragment があればその mute 状態を引き継ぐ
                val existingFragment = activity.supportFragmentManager.findFragmentById(container.id) as? MediaPlayerFragment
                val preserveMute = existingFragment?.isMute() ?: true

                if (settings != null) {

                    // 初期準備：Fragment/Params/Listeners を構築（mainThread で既に update 内）
                    val mediaPlayerFragment = MediaPlayerFragment()

                    // The fragment gets its parameters through its arguments Bundle under the
                    // media_params key, built with the mute state found just above.
                    val bundle = Bundle()

                    bundle.putParcelable(
                        "media_params",
                        settings.toMediaPlayerParams(preserveMute)
                    )

                    mediaPlayerFragment.arguments = bundle

                    // Every run of update with non-null settings creates a new fragment with new
                    // listeners, so the player is rebuilt rather than updated in place.
                    mediaPlayerFragment.setPlayerEventListener(
                        AbcPlayerEventListener(
                            onShowController,
                            onHideController,
                            onScreenRequest,
                            activity
                        )
                    )

                    // If the reported ID is null, the videoId of the settings captured by this
                    // update is passed to onVideoEvent instead.
                    mediaPlayerFragment.setVideoEventListener(
                        AbcVideoEventListener(
                            onVideoStart,
                            onVideoPause,
                        ) { id, event -> onVideoEvent(id ?: settings.videoId, event) }
                    )

                    // activity ベースの トランザクション → mainThread で動く update 内で安全に置き換え
                    activity.supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(container.id, mediaPlayerFragment)
                        .commit()

                }

            }

        )

    }

}

/**
 * Builds the fragment's MediaPlayerParams, muted as given, and consumes the pending related-video
 * flag.
 */
private fun VideoPlayerSettings.toMediaPlayerParams(preserveMute: Boolean): MediaPlayerParams {

    // The media is looked up by reference, so androidVideoId abc becomes mediaId ref:abc.
    val mediaId = "ref:$androidVideoId"

    // VODとライブでプロジェクトIDとAPIキーを切り替え
    val projectId = if (isLive) PROJECT_ID_LIVE else PROJECT_ID_VOD
    val apiKey = if (isLive) API_KEY_LIVE else API_KEY_VOD

    // 一度だけ関連動画からの再生indを使う
    val isRelatedVideoPlay = AbcPlayerEventListener.pendingRelatedVideoPlay
    // Because the flag is cleared right after it is read, only the next build sees true; a later
    // rebuild with the same settings gets false.
    AbcPlayerEventListener.pendingRelatedVideoPlay = false

    Timber.d("VK_STREAKS_PLAYER: toMediaPlayerParams - videoId=$videoId, isLive=$isLive, androidVideoId=$androidVideoId, mediaId=$mediaId, projectId=$projectId, relatedVideoPlay=$isRelatedVideoPlay")

    // The second VideoMediaInfo argument is always passed as an empty string.
    return MediaPlayerParams(
        videoMediaInfo = VideoMediaInfo(mediaId, "", projectId, apiKey, HOST),  // isLiveでprojectIdを切り替え済み
        muted = preserveMute,  // 現状のmute状態を保持
        angleChangeCount = angleChangeCount,
        relatedVideoPlay = isRelatedVideoPlay
    )
}
