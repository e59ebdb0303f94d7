/*
 * Shows one pickup banner, picked by the "position" argument from the banner list held by the
 * activity-wide ComicViewModel, and opens a comic's detail screen on request. onCreateView
 * inflates the binding, and onViewCreated then reads the banners, checks the position against
 * their count, attaches a PickupClickListener and loads the banner image through Glide.
 * comicDetailCheck runs in the fragment's lifecycle scope. It fetches the detail from the view
 * model and copies it into ComicDetailParams. It then either starts NewMangaDetailActivity with
 * those params as an extra or, when the fetch gives null, shows an error dialog.
 */
package jp.co.garriren.fenberex.feature.comic

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.FragmentPickupComicBinding
import jp.co.garriren.fenberex.feature.comic.detail.NewMangaDetailActivity
import jp.co.garriren.fenberex.feature.comic.params.ComicDetailParams
import jp.co.garriren.fenberex.legacy.fragments.extensions.create
import kotlinx.coroutines.launch

class PickupComicFragment : Fragment() {
    /**
     * activityViewModels shares one instance with the host activity and its other fragments, so
     * the banners read here are the activity's list.
     */
    private val viewModel: ComicViewModel by activityViewModels()
    private var binding: FragmentPickupComicBinding by create(this)
    /**
     * Throws when the fragment has no arguments bundle; a bundle without the "position" key gives
     * 0 from getInt.
     */
    private val position: Int
        get() = arguments?.getInt("position")!!

    companion object

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPickupComicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null at any step of the chain gives an empty list, so size is 0 and the range check
        // below skips all binding.
        val arrayPickUp = viewModel.comicList.value?.banners ?: listOf()
        val size = arrayPickUp.size
        // Bind only while the position is inside the current pickup list
        if (position in 0..<size) {
            // The listener gets the whole banner list, not just the banner at this position.
            binding.root.setOnClickListener(PickupClickListener(this, arrayPickUp))
            val pickupImage = arrayPickUp[position].imageUrl
            Glide.with(binding.pickupImage)
                .load(pickupImage)
                .c()
                .into(binding.pickupImage)
        }
    }

    fun comicDetailCheck(comicId: Int) {
        lifecycleScope.launch {
            // A null detail leaves params null, which selects the error dialog branch below.
            val params = viewModel.getComicDetail(comicId)?.let { detail ->
                ComicDetailParams(
                    comicId = detail.comicId,
                    title = detail.title,
                    author = detail.author,
                    description = detail.description,
                    imageUrl = detail.imageUrl,
                    updateInfoText = detail.updateInfoText,
                    rectMarks = detail.rectMarks,
                    youtubeVideoId = detail.youtubeVideoId,
                    pages = detail.pages
                )
            }
            if (params != null) {
                startActivity(
                    Intent(requireContext(), NewMangaDetailActivity::class.java).apply {
                        putExtra(NewMangaDetailActivity.KEY_DETAIL_PARAMS, params)
                    }
                )
            } else {
                AlertDialog.Builder(context)
                    .setTitle(R.string.comic_error_dialog_title)
                    .setMessage(R.string.comic_error_dialog_message)
                    .setPositiveButton(R.string.dialog_button_close, CloseDialogListener())
                    .show()
            }
        }
    }
}
