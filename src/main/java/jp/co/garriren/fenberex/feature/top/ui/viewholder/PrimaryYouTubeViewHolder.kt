/*
 * Shows a top-feed entry backed by an embedded YouTube player, with thumbnail, label, writer name
 * and description. The player view is set up once in init, with ready and event listeners that
 * receive this holder, and youTubePlayer is held here rather than on the item. bind replaces the
 * item and hands a video to the player only when the video id changes. attach, detach and recycle
 * drive attachedState, the item's isAttached flag and pausing.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.fenberex.core.coroutine.LaunchScope
import com.fenberex.feature.anyteam.presentation.comment.item.YouTubeItemCallback
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.YouTubeStartListener
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.ClickHandler
import jp.co.garriren.fenberex.databinding.ItemPrimaryYouTubeBinding
import jp.co.garriren.fenberex.feature.premium.ui.coin.information.YouTubeVideoIdListener
import jp.co.garriren.fenberex.feature.top.item.TopItem
import jp.co.garriren.fenberex.feature.top.item.primary.PrimaryYouTubeTopItem
import jp.co.garriren.fenberex.feature.top.ui.YouTubeImpressionCallback
import jp.co.garriren.fenberex.feature.top.ui.YouTubeTracker
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class PrimaryYouTubeViewHolder(
    val binding: ItemPrimaryYouTubeBinding,
    clickHandler: ClickHandler,
    val impressionCallback: YouTubeImpressionCallback,
    val tracker: YouTubeTracker
) : BaseViewHolder(binding.root) {

    /**
     * While null, the player call in bind and the pauses in detach and recycle do nothing.
     */
    var youTubePlayer: YouTubePlayer? = null
    var item: PrimaryYouTubeTopItem? = null
    private val attachedState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val scope: LaunchScope = LaunchScope(kotlinx.coroutines.D.b(), attachedState)

    private var playerState = PlayerState.UNKNOWN

    init {
        binding.root.setOnClickListener(
            YouTubeClickListener(
                clickHandler,
                this
            )
        )
        // The row and the overlay get separate listener classes over the same clickHandler, so
        // overlay taps are handled apart from taps elsewhere on the row.
        binding.clickOverlay.setOnClickListener(
            YouTubeBindingClickListener(
                clickHandler,
                this
            )
        )
        val playerReadyListener = YouTubePlayerReadyListener(
            this
        )
        val optionsBuilder = IFramePlayerOptions.Builder()
        optionsBuilder.a(0, "controls")
        val options = IFramePlayerOptions(optionsBuilder.a)

        binding.youTubePlayerView.c(playerReadyListener, options)
        binding.youTubePlayerView.a(YouTubePlayerEventListener(this))
    }

    /**
     * With an item bound, the item is marked attached, then paused if it is playing or started
     * otherwise; with no item, only attachedState changes.
     */
    override fun attach() {
        Timber.a("YouTube - attach")
        attachedState.value = true
        val item = item ?: return
        item.isAttached = true
        if (item.isPlaying()) {
            item.pause()
        } else {
            item.play()
        }
    }

    /**
     * Pauses through youTubePlayer directly rather than through the item.
     */
    override fun detach() {
        Timber.a("YouTube - detach")
        attachedState.value = false
        item?.isAttached = false
        youTubePlayer?.pause()
    }

    /**
     * Unlike detach, this leaves attachedState and the stored item as they are; only the scope is
     * cancelled and playback paused.
     */
    override fun recycle() {
        Timber.a("YouTube - recycle")
        scope.cancel()
        youTubePlayer?.pause()
    }

    override fun bind(item: TopItem) {
        if (item !is PrimaryYouTubeTopItem) return

        val log = Timber.Forest
        log.a("YouTube - setItem")
        val videoId = item.youTubeVideoId
        log.a("primary youTubeVideoId setItem: $videoId")
        // Comparing ids means rebinding the same video neither replaces the stored item nor
        // reloads the player: held id X with incoming X skips the block, while incoming Y stores
        // the new item and hands Y to the player.
        if (this.item?.youTubeVideoId != videoId) {
            this.item = item
            this.youTubePlayer?.e(0f, videoId)
        }

        // The listeners are set on the incoming item on every bind, including when the stored item
        // was kept because the id matched.
        item.onStartListener = YouTubeStartListener(this, 2)

        item.onVideoIdListener = YouTubeVideoIdListener(this, 2)

        item.onItemCallback = YouTubeItemCallback(this, 2)

        // thumbnailUrl
        if (item.thumbnailUrl.isNotEmpty()) {
            Glide.with(binding.thumbnail)
                .load(item.thumbnailUrl)
                .into(binding.thumbnail)
        }

        val content = item.content
        val label = content.label
        val style = LabelStyles.styleOf(label.type)
        binding.labelView.setBackgroundResource(style.backgroundRes)
        // Formatting applies only to isFormatted styles, while visibility is decided by the
        // unformatted text.
        val labelText = if (style.isFormatted) LabelStyles.format(label.text) else label.text
        binding.labelView.text = labelText
        binding.labelView.visibility = if (label.text.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // author
        binding.titleView.text = content.writer.name

        // description
        binding.descriptionView.text = content.description

        // Impression
        if (!item.isImpressed) {
            // This is scheduled at most once per item because isImpressed flips right after the
            // launch; bindingAdapterPosition is read when the block runs.
            scope.launch(true) { now, viewableIndexStart ->
                val itemPosition = this.bindingAdapterPosition
                this.impressionCallback.invoke(itemPosition, now, viewableIndexStart)
            }
            item.isImpressed = true
        }

    }
}
