/*
 * Shows playlists in a horizontal pager that can be swiped both ways and keeps two view models in
 * step with the selected page. The activity-scoped view model supplies playlists and item events
 * and receives playback events. The fragment-scoped cross-playlist view model gets each page
 * position and swipe direction. New playlists refill the adapter and jump to a page offset from
 * the middle.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.fenberex.R
import jp.co.garriren.fenberex.feature.zappingvideo.adapter.ZappingPlaylistAdapter
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

class ZappingBiDirectionalScrollFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     */
    val viewModel: ZappingVideoViewModel by activityViewModels()
    private val crossPlaylistViewModel: ZappingCrossPlaylistViewModel by viewModels()
    /**
     * -1 means no page has been selected yet, so the first selection of page 5 reports direction
     * 6.
     */
    private var currentPosition = -1

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zapping_bi_direction_scroll, container, false)
    }

    /**
     * Forwards lifecycle pause and resume as events so playback follows this fragment.
     */
    override fun onPause() {
        super.onPause()
        viewModel.postEvent(ViewModelEvent.Pause)
    }

    override fun onResume() {
        super.onResume()
        viewModel.postEvent(ViewModelEvent.Resume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        val adapter = ZappingPlaylistAdapter(this)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Timber.d("current playlist position: $position")


                // Positive after a forward swipe and negative after a backward one, e.g. going
                // from page 5 to page 4 gives -1.
                val direction = position - currentPosition
                currentPosition = position
                crossPlaylistViewModel.setCurrentPlaylistPosition(position, direction)

                // Maps the pager page to an index in the playlist list, e.g. page 7 with 3
                // playlists gives 1.
                val targetPosition = position % adapter.items.size

                Timber.d("post play bgm: ${targetPosition}")
                viewModel.postEvent(ViewModelEvent.PlayBgm(targetPosition))
            }
        })

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.playlists.collect { playlists ->
                if (playlists.isEmpty()) {
                    // Ignore empty playlists
                    return@collect
                }

                adapter.items.clear()
                adapter.items.addAll(playlists)
                adapter.notifyDataSetChanged()
                val state = viewModel.selectionState.value

                // Offsets the saved selection from the middle page, e.g. 10 pages with selection 2
                // gives page 7.
                val targetPosition = state.position + adapter.itemCount / 2
                viewPager.setCurrentItem(
                        targetPosition,
                        false
                )
                // Passes direction 0 because this is a jump, not a swipe, then records the page so
                // the next swipe's direction is measured from it.
                crossPlaylistViewModel.setCurrentPlaylistPosition(targetPosition, 0)
                currentPosition = targetPosition
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest drops an unfinished handler when a newer event arrives.
            viewModel.eventsFlow.collectLatest { itemEvent ->
                when (itemEvent) {
                    is ItemEvent.Changed -> {
                        // Move back to the middle page when the item changed
                        viewPager.setCurrentItem(adapter.itemCount / 2, false)
                    }
                }
            }
        }
    }
}
