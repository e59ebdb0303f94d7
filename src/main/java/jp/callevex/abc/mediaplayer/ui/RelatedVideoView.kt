package jp.callevex.abc.mediaplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import jp.callevex.abc.mediaplayer.shared.models.RelatedVideoItem
import jp.callevex.abcmediaplayermodule.R

/**
 * A view component that displays related videos in a horizontal layout.
 */
class RelatedVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot adds the layout under this view, so this property must stay
     * first; the findViewById properties below depend on it.
     */
    private val containerView: ConstraintLayout = LayoutInflater.from(context)
        .inflate(R.layout.related_video_view, this, true)
        .findViewById(R.id.related_video_container_view)
    private val headerLayout: LinearLayout = findViewById(R.id.related_video_header)
    private val titleTextView: TextView = findViewById(R.id.related_video_title)
    private val closeButton: ImageButton = findViewById(R.id.related_video_close_button)
    private val contentLayout: LinearLayout = findViewById(R.id.related_video_content)

    private var isLandscape: Boolean = false
    private var videoItems: List<RelatedVideoItem> = listOf()
    /**
     * Kept in step with the children of contentLayout; cleared and refilled on every rebuild.
     */
    private val videoCards: MutableList<VideoCardView> = mutableListOf()

    var listener: RelatedVideoViewListener? = null

    init {
        headerLayout.visibility = View.VISIBLE

        // The listener is read at click time, so it may be assigned after construction.
        closeButton.setOnClickListener { listener?.onRelatedVideoViewClosed() }
        titleTextView.text = context.getString(R.string.settings_related_videos)
    }

    /**
     * Configures the view with a list of related videos and the current orientation.
     * @param videoItems The list of related video items (max 3 will be displayed)
     * @param isLandscape Whether the device is in landscape orientation
     */
    fun configure(videoItems: List<RelatedVideoItem>, isLandscape: Boolean) {
        // Only the first three items are kept; a shorter list shows fewer cards, and an empty list
        // shows none.
        this.videoItems = videoItems.take(MAX_VIDEO_COUNT)
        this.isLandscape = isLandscape
        updateLayout()
    }

    /**
     * Updates the layout when orientation changes.
     * @param isLandscape Whether the device is in landscape orientation
     */
    fun updateOrientation(isLandscape: Boolean) {
        // Nothing to lay out before configure supplies items; the orientation is not stored here,
        // and configure sets it again.
        if (videoItems.isEmpty()) return

        this.isLandscape = isLandscape
        updateLayout()
    }

    /**
     * Rebuilds every card from scratch, so each call reloads thumbnails instead of reusing views.
     */
    private fun updateLayout() {
        // Clear existing views
        contentLayout.removeAllViews()
        videoCards.clear()

        // Get dimensions based on orientation
        val horizontalMargin = if (isLandscape) {
            resources.getDimensionPixelSize(R.dimen.related_video_margin_landscape)
        } else {
            resources.getDimensionPixelSize(R.dimen.related_video_margin_portrait)
        }

        val bottomMargin = if (isLandscape) {
            resources.getDimensionPixelSize(R.dimen.related_video_bottom_margin_landscape)
        } else {
            resources.getDimensionPixelSize(R.dimen.related_video_bottom_margin_portrait)
        }

        val cellSpacing = if (isLandscape) {
            resources.getDimensionPixelSize(R.dimen.related_video_cell_spacing_landscape)
        } else {
            resources.getDimensionPixelSize(R.dimen.related_video_cell_spacing_portrait)
        }

        // Apply dynamic margins
        containerView.layoutParams = (containerView.layoutParams as LayoutParams).apply {
            marginStart = horizontalMargin
            marginEnd = horizontalMargin
            this.bottomMargin = bottomMargin
        }

        // Share the available width equally among the cards
        videoItems.forEachIndexed { i, item ->
            val videoCard = VideoCardView(context)
            videoCard.setVideoItem(item)

            // Set click listener
            videoCard.setOnClickListener {
                listener?.onRelatedVideoSelected(item)
            }

            // A width of zero with weight 1 gives each card an equal share, e.g. three cards each
            // take a third of the width left after two spacing gaps.
            val layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
            )

            // Apply cell spacing
            if (i > 0) {
                layoutParams.marginStart = cellSpacing
            }

            contentLayout.addView(videoCard, layoutParams)
            videoCards.add(videoCard)
        }
    }

    /**
     * Listener interface for RelatedVideoView events
     */
    interface RelatedVideoViewListener {
        /**
         * Called when a related video is selected
         */
        fun onRelatedVideoSelected(videoItem: RelatedVideoItem)

        /**
         * Called when the close button is clicked
         */
        fun onRelatedVideoViewClosed()
    }

    /**
     * A view representing a single video card in the related video view
     */
    private class VideoCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

        private val imageView: ImageView = LayoutInflater.from(context)
            .inflate(R.layout.related_video_card, this, true)
            .findViewById(R.id.related_video_card_image)
        private val titleTextView: TextView = findViewById(R.id.related_video_card_title)

        init {
            orientation = VERTICAL
        }

        fun setVideoItem(videoItem: RelatedVideoItem) {
            titleTextView.text = videoItem.title

            Glide.with(context)
                .load(videoItem.thumbnail)
                .centerCrop()
                .into(imageView)
        }
    }

    companion object {
        private const val MAX_VIDEO_COUNT = 3
    }
}
