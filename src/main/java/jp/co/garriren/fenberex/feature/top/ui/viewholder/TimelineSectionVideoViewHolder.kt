/*
 * Plays a muted HLS clip in a timeline row and fills in its label, date, channel and title. Each
 * bind releases the previous item's player, builds a fresh ExoPlayer, stores it on the item and
 * attaches it to the player view, so playback state lives on the item. markVisible and markHidden
 * update a visibility flow shared with a LaunchScope ticker and also toggle or pause the item's
 * playback. release cancels the ticker and drops the player, the listeners and any pending
 * progress callbacks. The ticker is started at most once per item, guarded by a flag stored on the
 * item.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import android.view.View

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSource

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import jp.co.garriren.fenberex.core.ui.fragment.TimelineRetryListener
import jp.co.garriren.fenberex.databinding.TimelineVideoBinding
import jp.co.garriren.fenberex.feature.premium.ui.tournament.ViewEventHandler
import jp.co.garriren.fenberex.feature.top.item.TopItem
import jp.co.garriren.fenberex.feature.top.item.timeline.TimelineVideoItem
import jp.co.garriren.fenberex.feature.top.ui.TimelineSeekListener

import com.fenberex.core.coroutine.LaunchScope
import com.fenberex.feature.anyteam.presentation.comment.view.EventDispatchLambda

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TimelineSectionVideoViewHolder(
    private val binding: TimelineVideoBinding,
    private val listener: TimelineSeekListener,
    eventHandler: ViewEventHandler
) : BaseViewHolder(binding.root) {
    private val visibleFlow = MutableStateFlow(false)
    private val ticker = LaunchScope(MainScope(), visibleFlow)
    /**
     * The item whose player this holder drives; it is null before the first bind and after
     * release.
     */
    private var currentItem: TimelineVideoItem? = null

    init {
        binding.root.setOnClickListener(TimelineClickListener(eventHandler, this))
    }

    override fun markVisible() {
        visibleFlow.update { true }
        currentItem?.let {
            // This toggles playback rather than always starting it: a call while the item is
            // already playing pauses it.
            it.isUserStarted = true
            if (it.isPlaying()) {
                it.pause()
            } else {
                it.play()
            }
        }
    }

    override fun markHidden() {
        visibleFlow.update { false }
        currentItem?.isUserStarted = false
        currentItem?.pause()
    }

    override fun release() {
        ticker.cancel()
        // The view is detached before the player is released, so it never holds a released player.
        binding.playerView.player = null
        currentItem?.run {
            player?.release()
            player = null
            retryListener = null
            eventListener = null
            // Drops any pending progressTicker posts so they do not run against an item whose
            // player is gone.
            handler.removeCallbacks(progressTicker)
        }
        currentItem = null
    }

    override fun bind(data: TopItem) {
        val item = data as? TimelineVideoItem ?: return
        // The old player is detached and released before the swap, so only one player per holder
        // stays alive.
        binding.playerView.player = null
        currentItem?.player?.release()
        currentItem?.player = null
        currentItem = item
        item.eventListener =
            EventDispatchLambda(
                this,
                4
            )
        item.retryListener = TimelineRetryListener(
            this,
            5
        )
        val playerView = binding.playerView
        val channelText = binding.channelText
        val dateText = binding.dateText
        val labelText = binding.labelText
        val titleText = binding.titleText
        playerView.useController = false
        val player =
            ExoPlayer.Builder(itemView.context)
                .setTrackSelector(DefaultTrackSelector(itemView.context)).build()
        // Playback starts muted.
        player.volume = 0f
        player.addListener(TimelinePlayerListener(this))
        item.player = player
        playerView.player = player
        val factory = DefaultDataSource.Factory(itemView.context)
        val source = HlsMediaSource.Factory(factory)
            .createMediaSource(MediaItem.fromUri(item.url))
        // currentItem was just set to item, so the source is attached to the newly built player.
        currentItem?.player?.apply {
            setMediaSource(source)
            prepare()
        }

        with(item.label) {
            labelText.run {
                this.text = this@with.text
                // An empty label text hides the label entirely instead of leaving an empty badge.
                visibility = if (this@with.text.isNotEmpty()) View.VISIBLE else View.GONE
                setBackgroundResource(LabelColorMapper.colorFor(type).backgroundRes)
            }
        }
        try {
            val date = item.date
            val calendar = Calendar.getInstance()
            // The Z pattern expects a numeric offset such as +0900; a string that fails to parse
            // throws and is caught below, while a null result leaves the calendar at the current
            // time.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
            sdf.parse(date)?.let { calendar.time = it }
            // Calendar months are zero-based, so 1 is added. Fields are read in the device's
            // default time zone and zero-padded, so 9:05 prints as 09:05.
            dateText.text =
                String.format(
                    "%02d/%02d %02d:%02d",
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar[Calendar.HOUR_OF_DAY],
                    calendar[Calendar.MINUTE]
                )
        } catch (e: Exception) {
            // Any parse or format failure leaves the date blank rather than showing a stale value.
            dateText.text = ""
        }
        channelText.text = item.channel.name
        titleText.text = item.title
        // Playback ticks are reported only once per item
        if (!item.onceReported) {
            // The adapter position is read when each tick fires, not at bind time.
            ticker.start(true) { offset, i ->
                listener.invoke(bindingAdapterPosition, offset, i)
            }
            item.onceReported = true
        }
    }
}
