/*
 * Shows a top-feed entry that streams an HLS video, muted, in an ExoPlayer, next to its thumbnail,
 * label, writer name and description. bind builds one player per bound item, stores it on both the
 * item and the player view, and wires start, end and item callbacks that receive this holder.
 * attach and detach toggle attachedState, which is handed to the LaunchScope, and the item's
 * isAttached flag. recycle cancels the scope and tears down the player and callbacks.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.fenberex.core.coroutine.LaunchScope
import com.fenberex.feature.anyteam.presentation.comment.VideoItemCallback
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.VideoEndListener
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.VideoStartListener
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.ViewTracker
import jp.co.garriren.fenberex.databinding.ItemPrimaryVideoBinding
import jp.co.garriren.fenberex.feature.premium.ui.gamevideo.GameVideoClickListener
import jp.co.garriren.fenberex.feature.top.item.TopItem
import jp.co.garriren.fenberex.feature.top.item.primary.PrimaryVideoTopItem
import jp.co.garriren.fenberex.feature.top.ui.ImpressionCallback
import kotlinx.coroutines.flow.MutableStateFlow

class PrimaryVideoViewHolder(
    val binding: ItemPrimaryVideoBinding,
    gameVideoClickListener: GameVideoClickListener,
    val impressionCallback: ImpressionCallback,
    val tracker: ViewTracker
) : BaseViewHolder(binding.root){

    /**
     * The bound item owns the player and the play state; it is null before the first bind and
     * after recycle, and then attach does nothing beyond setting attachedState.
     */
    var item: PrimaryVideoTopItem? = null

    /**
     * True between attach and detach; it is given to scope when the holder is built.
     */
    private val attachedState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val scope: LaunchScope = LaunchScope(kotlinx.coroutines.D.b(), attachedState)

    init {
        // Registered once per holder rather than per bind, so the same listener serves every item
        // this holder later binds.
        binding.root.setOnClickListener(
            VideoClickListener(
                gameVideoClickListener,
                this
            )
        )
    }

    /**
     * With an item bound, the item is first marked attached, then paused if it is playing or
     * started otherwise.
     */
    override fun attach() {
        attachedState.value = true
        val item = item ?: return
        item.isAttached = true
        if (item.isPlaying()) {
            item.pause()
        } else {
            item.play()
        }
    }

    override fun detach() {
        attachedState.value = false
        item?.isAttached = false
        item?.pause()
    }

    override fun recycle() {
        // scope
        scope.cancel()

        // item
        binding.playerView.player = null
        // The view is unhooked before the release, so the player view never holds a released
        // player; clearing the listeners and removing controller from the item's handler keeps
        // them from reaching this holder after it is reused.
        item?.run {
            player?.release()
            player = null
            onEndListener = null
            onStartListener = null
            handler.removeCallbacks(controller)
        }
        item = null
    }

    override fun bind(item: TopItem) {
        if (item !is PrimaryVideoTopItem) return
        // Each bind makes a new player, so the previously bound item's player is released first;
        // otherwise it would keep its resources after the holder moves on.
        this.item?.run {
            player?.release()
            player = null
        }
        this.item = item

        // callback
        item.onStartListener = VideoStartListener(this, 1)
        item.onEndListener = VideoEndListener(this, 1)
        item.onItemCallback = VideoItemCallback(this, 3)

        // playerView
        binding.playerView.useController = false

        // player
        val context = binding.root.context
        val trackSelector = DefaultTrackSelector(context)
        val player = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        // Volume 0 keeps feed playback silent, and playWhenReady comes from the item, so a video
        // starts by itself only when its item asks for it.
        player.volume = 0f
        player.addListener(VideoPlayerListener(this))
        val playWhenReady = item.playWhenReady
        player.playWhenReady = playWhenReady
        item.player = player
        binding.playerView.player = player

        // mediaSource
        val url = item.content.videoUrl
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val mediaSource: HlsMediaSource =
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
        // this.item is the item just assigned, so this is the new player; the source must be set
        // before prepare starts loading the stream.
        this.item?.player?.run {
            setMediaSource(mediaSource)
            prepare()
        }

        // thumbnail
        val thumbnail = item.thumbnailUrl
        // An empty URL skips Glide and leaves whatever the image view currently shows.
        if (thumbnail.isNotEmpty()) {
            Glide.with(binding.thumbnail)
                .load(thumbnail)
                .into(binding.thumbnail)
        }

        // label
        val it = item.content
        val label = it.label.type
        val labelStyle = LabelStyles.styleOf(label)
        val background = labelStyle.backgroundRes
        binding.labelView.setBackgroundResource(background)
        val labelText = it.label.text
        // Formatting applies only to styles marked isFormatted, while visibility tests the raw
        // text; for example, text "" gives GONE whatever the style.
        val labelTextResult = if (labelStyle.isFormatted){
            LabelStyles.format(labelText)
        } else {
            labelText
        }
        binding.labelView.text = labelTextResult
        binding.labelView.visibility = if (labelText.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // title, description
        binding.titleView.text = it.writer.name
        binding.descriptionView.text = it.description

        // isPlaying
        val visibility = if (item.isPlaying()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.playIcon.visibility = visibility

        // Impression
        if (!item.isImpressed) {
            scope.launch(true) { now, viewableIndexStart ->
                val itemPosition = this.bindingAdapterPosition
                this.impressionCallback.invoke(itemPosition, now, viewableIndexStart)
            }
            item.isImpressed = true
        }
    }
}
