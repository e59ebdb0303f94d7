/*
 * Turns the player's UI callbacks into actions on the hosting activity. Controller show and hide
 * go straight to the lambdas given at construction. The fullscreen button picks a ScreenRequest
 * from the activity's current orientation. Picking a related video replaces the current activity
 * with a new VkVideoActivity. The zoom-seek and picture-in-picture callbacks only log. The
 * companion flag is set during that navigation and is shared by every instance.
 */
package jp.co.vk.ui.video_player

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import jp.co.vk.ui.video.VkVideoActivity
import jp.callevex.abc.mediaplayer.listener.PlayerEventListener
import jp.callevex.abc.mediaplayer.shared.models.RelatedVideoItem
import timber.log.Timber

class AbcPlayerEventListener(
    private val onShowController: () -> Unit,
    private val onHideController: () -> Unit,
    private val onScreenRequest: (ScreenRequest) -> Unit,
    private val activity: AppCompatActivity
) : PlayerEventListener {

    companion object {
        /**
         * Lives in the companion object, so every instance shares one value; in this class only
         * onRelatedVideoSelected writes it, and only ever to true.
         */
        var pendingRelatedVideoPlay = false
    }

    override fun showController() {
        onShowController()
    }

    override fun hideController() {
        onHideController()
    }

    override fun onFullscreenClick() {
        val currentOrientation = activity.resources.configuration.orientation
        // In landscape the click asks to Shrink, and in portrait it asks for Full; any other
        // orientation value matches no branch, so nothing is requested.
        when (currentOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                onScreenRequest(ScreenRequest.Shrink)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                onScreenRequest(ScreenRequest.Full)
            }
        }
    }

    override fun stopPictureInPicture() {
        Timber.d("VK_STREAKS_PLAYER: stopPictureInPicture() called")
    }

    override fun onRelatedVideoSelected(videoItem: RelatedVideoItem) {
        Timber.d("VK_STREAKS_PLAYER: onRelatedVideoSelected() called - videoId=${videoItem.contentId}, movieListId=${videoItem.movieListId}")

        // A non-empty movieListId opens the series screen for that list; an empty one opens a
        // single video with its title instead.
        val intent = if (videoItem.movieListId.isNotEmpty()) {
            Timber.d(
                "VK_STREAKS_PLAYER: Navigating to VOD series - videoId=${videoItem.contentId}, movieListId=${videoItem.movieListId}"
            )
            VkVideoActivity.createIntentForPlanningVideoSeries(
                activity,
                videoItem.contentId,
                videoItem.movieListId
            )
        } else {
            Timber.d("VK_STREAKS_PLAYER: Navigating to single VOD - videoId=${videoItem.contentId}")
            VkVideoActivity.createIntentForVideo(
                activity,
                videoItem.contentId,
                videoItem.title
            )
        }

        // The flag is raised before the activity closes; finish() only marks the activity to
        // close, so startActivity on the next line still runs from it.
        pendingRelatedVideoPlay = true
        activity.finish()
        activity.startActivity(intent)
    }

    override fun onZoomSeekModeEntered() {
        Timber.d("VK_STREAKS_PLAYER: onZoomSeekModeEntered() called")
    }

    override fun onZoomSeekModeExited() {
        Timber.d("VK_STREAKS_PLAYER: onZoomSeekModeExited() called")
    }
}
