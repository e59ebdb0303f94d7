/*
 * Shows the videos of one playlist in a horizontal ViewPager2, with the playlist picked by the
 * fragment's "POSITION" argument. Playlists come from the activity-scoped ZappingVideoViewModel
 * and fill the adapter, and the pager then starts from the middle item plus an offset that is
 * applied once. Page changes, and positions from the parent-scoped cross-playlist view model, go
 * to this fragment's own ZappingPlaylistViewModel. A touch listener moves the pager on one page.
 * Coroutine jobs are bound to the view lifecycle and cancelled in onDestroyView and onPause.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import jp.co.garriren.fenberex.databinding.FragmentZappingHorizontalScrollBinding
import jp.co.garriren.fenberex.feature.zappingvideo.adapter.ZappingHorizontalAdapter
import jp.co.garriren.fenberex.legacy.fragments.extensions.autoCleared
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ZappingHorizontalScrollFragment : Fragment() {
    private val zappingVideoViewModel by activityViewModels<ZappingVideoViewModel>()
    /**
     * Scoped to the parent fragment so that sibling pages share it; requireParentFragment throws
     * if this fragment is not hosted as a child.
     */
    private val crossPlaylistViewModel by viewModels<ZappingCrossPlaylistViewModel>(ownerProducer = {
        requireParentFragment()
    })
    private val playlistViewModel by viewModels<ZappingPlaylistViewModel>()

    private var binding: FragmentZappingHorizontalScrollBinding by autoCleared()
    /**
     * Starts at -1, so the first onPageSelected reports a shift of position + 1; for example,
     * position 5 gives 6.
     */
    private var currentPage = -1
    private var positionObserverJob: Job? = null
    private var playlistObserverJob: Job? = null
    private var pauseJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentZappingHorizontalScrollBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both collectors touch the adapter and binding, so they are stopped together with the
        // view.
        positionObserverJob?.cancel()
        positionObserverJob = null
        playlistObserverJob?.cancel()
        playlistObserverJob = null
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending page advance so it cannot run while the fragment is paused.
        pauseJob?.cancel()
        pauseJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ZappingHorizontalAdapter(this)

        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Timber.d("position: $position")
                // The shift is signed: going from 10 to 11 gives 1, and going from 10 to 9 gives
                // -1.
                val positionShift = position - currentPage
                currentPage = position
                playlistViewModel.setPagePosition(position, positionShift)
            }
        })
        // A ViewPager2's first child is its internal RecyclerView, which is where item touches can
        // be caught.
        val recyclerView = binding.viewPager.getChildAt(0) as RecyclerView
        recyclerView.addOnItemTouchListener(
            PlaylistTouchListener {
                nextPage()
            }
        )

        positionObserverJob = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            crossPlaylistViewModel
                .observePlaylistPosition(requireArguments().getInt("PAGER_POSITION", 0))
                .collect {
                    playlistViewModel.setPlaylistPositionItem(it)
                }
        }

        playlistObserverJob = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            zappingVideoViewModel.playlists.collect { list ->
                if (list.isEmpty()) return@collect

                val playlistSizes = list.size

                val position = requireArguments().getInt(POSITION_KEY, 0)
                // Skips any emission whose list is too short for this fragment's index, which
                // guards the list lookup below.
                if (position < 0 || position >= playlistSizes) return@collect

                val videosPosition = requireArguments().getInt(POSITION_KEY, 0)
                val videos = list[requireArguments().getInt(POSITION_KEY, 0)].videos ?: emptyList()

                adapter.selectedPosition = videosPosition
                // The item list is replaced as a whole, so every page is rebound.
                adapter.items.clear()
                adapter.items.addAll(videos)
                adapter.notifyDataSetChanged()


                // The initial offset is applied only once, to the playlist that is currently selected
                val offset =
                    if (zappingVideoViewModel.selectionState.value.position == requireArguments().getInt(
                            POSITION_KEY,
                            0
                        )
                    ) {
                        // The started flag sits in the activity-scoped view model, so only the
                        // first collection for the selected playlist gets the stored offset.
                        if (zappingVideoViewModel.started) 0 else {
                            zappingVideoViewModel.started = true
                            zappingVideoViewModel.selectionState.value.offset
                        }

                    } else {
                        0
                    }
                // With 1000 items and an offset of 3, the pager opens at item 503.
                val newPosition = adapter.itemCount / 2 + offset
                binding.viewPager.setCurrentItem(newPosition, false)
                // A shift of 0 marks this as a programmatic jump. currentPage is synced so that
                // the next swipe's shift is measured from here.
                playlistViewModel.setPagePosition(newPosition, 0)
                currentPage = newPosition
            }
        }
    }

    private fun nextPage() {
        pauseJob = viewLifecycleOwner.lifecycleScope.launch {
            var itemCount = 0
            // Waits until the adapter has items before moving to the next page
            while (itemCount <= 0) {
                itemCount = binding.viewPager.adapter?.itemCount ?: 0
                if (itemCount <= 0) {
                    delay(100)
                    continue
                }

                val currentItem: Int = binding.viewPager.currentItem
                // Wraps past the last item, so with 5 items, item 4 goes to 0.
                val newPosition = (currentItem + 1) % itemCount
                binding.viewPager.setCurrentItem(newPosition)
                return@launch
            }
        }
    }

    companion object {
        /**
         * Argument key for both the playlist index and the adapter's selectedPosition.
         */
        private const val POSITION_KEY = "POSITION"
    }
}
