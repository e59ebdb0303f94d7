/*
 * Listeners and an adapter for the comic detail screen: opening the comic outside the app, the
 * free preview pages, and the trailer player. Tapping a preview page reuses DetailActionListener
 * in mode 1, so it always goes to the web link. The YouTube listeners cue the trailer and tie the
 * keep-screen-on flag to the play state.
 */
package jp.co.garriren.fenberex.feature.comic.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenberex.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import jp.co.garriren.fenberex.feature.comic.params.ComicDetailParams

/** Opens the comic where it is read: its app link when an app takes it, else its web page (mode 0). */
class DetailActionListener(
    private val mode: Int,
    private val activity: Activity,
    private val params: ComicDetailParams,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val app = Intent(Intent.ACTION_VIEW, Uri.parse(params.externalServiceLinkApp))
        // The app link is tried only in mode 0 and only when it is non-empty. A failed
        // startActivity counts as not opened. Example: mode 0 with both links set and no app for
        // the app link gives opened false, so the web link is launched.
        val opened = mode == 0 && params.externalServiceLinkApp.isNotEmpty() &&
            runCatching { activity.startActivity(app) }.isSuccess
        if (!opened && params.externalServiceLinkWeb.isNotEmpty()) {
            // A failure here is swallowed, so a tap with nothing to handle the web link does
            // nothing.
            runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(params.externalServiceLinkWeb))) }
        }
    }
}

/** A page of the free preview, tapped: the comic's web page, where it can be read on. */
class TrailItemClickListener(private val activity: Activity, private val params: ComicDetailParams) : (String) -> Unit {
    /**
     * The tapped page's URL is ignored, and the click passes a null view.
     */
    override fun invoke(page: String) = DetailActionListener(1, activity, params).onClick(null)
}

/** The free preview's pages (image URLs), one under the other. */
class ReadTrailListAdapter(private val onClick: (String) -> Unit) :
    ListAdapter<String, ReadTrailListAdapter.Holder>(object : DiffUtil.ItemCallback<String>() {
        /**
         * Pages are compared by their URL string, so an identical URL counts as the same,
         * unchanged item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_read_trail, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = getItem(position)
        holder.image.contentDescription = page
        Glide.with(holder.image).load(page).into(holder.image)
        /**
         * The listener is set again on each bind, so a recycled holder calls back with its current
         * page.
         */
        holder.image.setOnClickListener { onClick(page) }
    }
}

/** Cues the comic's trailer once the player is ready. */
class YouTubeInitListener(private val activity: Activity, private val videoId: String) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // An empty id cues nothing. cueVideo readies the video from 0 seconds without starting
        // playback.
        if (videoId.isNotEmpty()) youTubePlayer.cueVideo(videoId, 0f)
    }
}

/** Keeps the screen on while the trailer plays. */
class YouTubeStateListener(private val activity: Activity) : AbstractYouTubePlayerListener() {
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // Every state other than PLAYING clears the flag again, including paused, buffering and
        // ended.
        if (state == PlayerConstants.PlayerState.PLAYING) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
