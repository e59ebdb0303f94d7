/*
 * Binds a native ad row in the top feed. The init block registers the ad view's asset views once.
 * Each bind fills the headline, sizes a 16:9 frame and shows either the video media or the static
 * icon, then hands the ad to the view. A visibility state flow, set by markVisible and markHidden,
 * is shared with a LaunchScope ticker. The video lifecycle callbacks start, pause and resume that
 * ticker, and release cancels it.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAdView
import com.fenberex.R

import jp.co.garriren.fenberex.databinding.RichAdBinding
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.AdLinkClickListener
import jp.co.garriren.fenberex.feature.top.item.TopItem
import jp.co.garriren.fenberex.feature.top.item.ad.RichAdItem
import jp.co.garriren.fenberex.feature.top.ui.PlaybackPositionListener

import com.fenberex.core.coroutine.LaunchScope

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

class RichAdViewHolder(
    private val binding: RichAdBinding,
    private val listener: PlaybackPositionListener
) : BaseViewHolder(binding.root) {
    private val visibleFlow = MutableStateFlow(false)
    private val ticker = LaunchScope(MainScope(), visibleFlow)

    init {
        binding.adView.run {
            // The media view is looked up inside the ad view itself, while the other asset views
            // are looked up from the whole row.
            mediaView = findViewById(R.id.ad_media)
            iconView = itemView.findViewById(R.id.ad_image)
            headlineView = itemView.findViewById(R.id.ad_headline)
            advertiserView = itemView.findViewById(R.id.ad_advertiser)
            storeView = itemView.findViewById(R.id.ad_store)
        }
    }

    override fun markVisible() {
        visibleFlow.update { true }
    }

    override fun markHidden() {
        visibleFlow.update { false }
    }

    override fun release() {
        ticker.cancel()
    }

    override fun bind(data: TopItem) {
        Timber.d("rich ad")
        // Items of any other type leave the row exactly as it was last bound.
        val item = data as? RichAdItem ?: return
        binding.adView.run {
            val headlineView = headlineView
            // The headline is set only when the registered headline view is a TextView; otherwise
            // it is left untouched.
            if (headlineView is TextView) {
                headlineView.text = item.nativeAd.headline
            }

            (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_6)
            // 16:9 frame spanning the screen width minus the side margins
            findViewById<View>(R.id.frame_image).also {
                it.layoutParams.apply {
                    // Uses the full display width rather than the row's width, with integer
                    // division: for a width of 1080 px and dp_16 resolving to 48 px, the height is
                    // (1080 - 48) * 9 / 16 = 580.
                    height =
                        (Resources.getSystem().displayMetrics.widthPixels - itemView.context.resources.getDimensionPixelSize(
                            R.dimen.dp_16
                        )) * 9 / 16
                }
            }

            val vc = item.nativeAd.mediaContent?.videoController
            // Only media that has video uses the media view; without a controller or video
            // content, the row falls back to the icon.
            if (vc != null && vc.hasVideoContent()) {
                iconView?.visibility = View.INVISIBLE
                mediaView?.mediaContent = item.nativeAd.mediaContent
                mediaView?.visibility = View.VISIBLE
                mediaView?.mediaContent?.videoController?.apply {
                    // Ending or pausing the video pauses the ticker, playing resumes it, and
                    // starting begins it, so ticks follow playback.
                    setVideoLifecycleCallbacks(object :
                        VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoEnd() {
                            ticker.pause()
                        }

                        override fun onVideoPlay() {
                            ticker.resume()
                        }

                        override fun onVideoStart() {
                            // The adapter position is read when each tick is delivered, so the
                            // listener gets the row's current position rather than the one it had
                            // at bind time.
                            ticker.start(true) { offset, count ->
                                listener(bindingAdapterPosition, offset, count)
                            }
                        }

                        override fun onVideoPause() {
                            ticker.pause()
                        }
                    })
                }
            } else {
                mediaView?.visibility = View.INVISIBLE
                item.nativeAd.icon?.drawable?.let {
                    iconView?.visibility = View.VISIBLE
                    (iconView as ImageView).setImageDrawable(it)
                }
                // Clears callbacks on media content left over from an earlier bind, so a previous
                // video can no longer drive this row's ticker.
                mediaView?.mediaContent?.videoController?.apply {
                    videoLifecycleCallbacks = null
                }
            }

            // The native ad is registered only after the asset views have been filled and the
            // click listener attached.
            findViewById<View>(R.id.ad_link).setOnClickListener(AdLinkClickListener(this, 1))
            (this as NativeAdView).setNativeAd((item.nativeAd))
        }

    }
}
