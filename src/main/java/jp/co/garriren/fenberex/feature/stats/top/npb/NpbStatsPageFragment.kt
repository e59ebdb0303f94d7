/*
 * Shows one tab page of NPB stats, made of a banner image and a list of stats items, driven by a
 * view model shared with the activity. The page id comes from the fragment arguments. onStart
 * sends an Init intent for that id, and onViewCreated collects the view model's page stream for
 * the same id while the view is at least STARTED, redrawing the banner and list on each emission.
 * Taps on items, "more" entries and the banner go back to the view model as intents.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import dagger.hilt.android.AndroidEntryPoint
import jp.co.garriren.fenberex.core.ui.view.ItemDecorationFactory
import jp.co.garriren.fenberex.databinding.FragmentNpbStatsPageBinding
import jp.co.garriren.fenberex.feature.stats.top.npb.item.ImageItem
import jp.co.garriren.fenberex.feature.stats.top.npb.view.NpbStatsAdapter
import jp.co.garriren.fenberex.legacy.fragments.extensions.viewBinding
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class NpbStatsPageFragment : Fragment() {

    /**
     * Scoped to the activity, so every page fragment shares one view model and each page's data is
     * looked up by tabPageId.
     */
    private val viewModel: NpbStatsViewModel by activityViewModels()
    private var binding: FragmentNpbStatsPageBinding by viewBinding()
    /**
     * Throws if the fragment has no arguments bundle; a bundle without the key yields 0 from
     * getInt rather than failing.
     */
    private val tabPageId: Int get() = arguments?.getInt(KEY_TAB_PAGE_ID)!!
    /**
     * Created once per fragment instance, so it outlives individual views; the two callbacks turn
     * item taps into ClickItem and ClickMore intents.
     */
    private val adapter = NpbStatsAdapter(
        { item -> viewModel.onEvent(NpbStatsViewModel.Intent.ClickItem(item)) },
        { item -> viewModel.onEvent(NpbStatsViewModel.Intent.ClickMore(item)) },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNpbStatsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Sent on every start, so coming back to this page re-sends Init for the same id.
        viewModel.onEvent(NpbStatsViewModel.Intent.Init(tabPageId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.banner.setOnClickListener {
            viewModel.onEvent(NpbStatsViewModel.Intent.ClickBanner(tabPageId))
        }

        binding.list.adapter = adapter
        // Spacing of 8dp converted to pixels, e.g. density 2.75 gives 8 * 2.75 = 22 px.
        binding.list.addItemDecoration(ItemDecorationFactory.create((8 * resources.displayMetrics.density).toInt()))

        (binding.list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // returns, so binding is only touched while the view exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeNpbStatsPageItemByTabPageId(tabPageId)
                    .collect {
                        // Null emissions are skipped, leaving the previous banner and list on
                        // screen.
                        it ?: return@collect

                        binding.setBanner(it.banner)
                        if (it.stats.list.isNotEmpty()) {
                            binding.setListVisible(true)
                            adapter.submitList(it.stats.list)
                        } else {
                            // An empty list shows noGames instead and leaves the adapter's earlier
                            // contents in place.
                            binding.setListVisible(false)
                        }
                    }
            }
        }
    }

    /**
     * A null item hides the banner; otherwise it is made visible before the load so that a failure
     * can hide it again.
     */
    private fun FragmentNpbStatsPageBinding.setBanner(item: ImageItem?) {
        Timber.a("banner - setBanner")
        val imageView = banner
        if (item == null) {
            imageView.visibility = View.GONE
            return
        }

        Timber.a("banner - Glide")
        imageView.visibility = View.VISIBLE
        Glide.with(imageView)
            .load(item.url)
            .M(object : RequestListener<Drawable> {
                // Hides the banner when the image cannot be loaded.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    banner.visibility = View.GONE
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false
                }

                // Returning false lets Glide put the drawable into the target itself.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean = false
            })
            .into(imageView)
    }

    /**
     * Keeps list and noGames mutually exclusive, so exactly one of them is visible.
     */
    private fun FragmentNpbStatsPageBinding.setListVisible(isVisible: Boolean) {
        list.isVisible = isVisible
        noGames.isVisible = !isVisible
    }

    companion object {
        private const val KEY_TAB_PAGE_ID = "tab_page_id"
    }
}

enum class Orientation {
    Horizontal,
    Vertical,
}
