/*
 * A full-screen black placeholder that shows a transformed image and fades it in once it has
 * loaded. loadImage makes the container visible at full opacity, hides the image by setting its
 * alpha to 0, then starts a Glide request whose ready callback animates the image back to opaque.
 * hideContainer removes the view from layout. A later loadImage brings it back, because showing
 * always resets alpha.
 */
package jp.co.garriren.fenberex.feature.zappingvideo.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.ViewSuperPlayPlaylistLoadingBinding
import jp.wasabeef.glide.transformations.b
import timber.log.Timber

class SuperPlayPlaylistLoadingView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private val binding: ViewSuperPlayPlaylistLoadingBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_super_play_playlist_loading, this)
        // bind(this) looks up the children added by the inflate call above, so it must run after
        // it.
        binding = ViewSuperPlayPlaylistLoadingBinding.bind(this)
        setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.black))
    }

    /**
     * Showing resets alpha to 1 and sets VISIBLE; hiding only sets GONE and leaves alpha as it
     * was.
     */
    private fun setContainerVisibility(enabled: Boolean) {
        if (enabled) {
            alpha = 1f
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun loadImage(imageUrl: String) {
        setContainerVisibility(true)

        // For an empty URL the container still becomes visible, but no request starts and the
        // image keeps its previous content and alpha.
        imageUrl.takeIf { it.isNotEmpty() }?.let { url ->
            binding.image.alpha = 0f
            Glide.with(binding.image)
                .load(url)
                .transform(b(8, 4))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        Timber.d("showImage")

                        // Fades from 0 to 1 over 1000 ms, easing in and out.
                        binding.image.animate()
                            .alpha(1f)
                            .setDuration(1000)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .start()
                        // Returning false lets Glide go on and put the drawable into the image
                        // view, so the fade runs on the new content.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // False leaves failure handling to Glide; the image stays at alpha 0, so
                        // only the black background shows.
                        return false
                    }

                })
                .into(binding.image)
        }
    }

    fun hideContainer() {
        setContainerVisibility(false)
    }
}
