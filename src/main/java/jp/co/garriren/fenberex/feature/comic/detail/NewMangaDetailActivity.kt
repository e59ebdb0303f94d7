/*
 * Shows a comic's detail screen from ComicDetailParams passed in the intent under
 * KEY_DETAIL_PARAMS. onCreate sets the layout, then reads the params and fills the toolbar and
 * text fields. It wires the action button and a list of pages to listeners that hold the params,
 * and starts an embedded YouTube player for the params' video id. onResume reads the same extra
 * again and asks the view model to show the detail by id.
 */
package jp.co.garriren.fenberex.feature.comic.detail

import jp.co.garriren.fenberex.activities.BaseActivity

import android.os.Bundle
import androidx.activity.viewModels
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import jp.co.garriren.fenberex.activities.BackButtonListener
import jp.co.garriren.fenberex.databinding.ActivityNewMangaDetailBinding
import jp.co.garriren.fenberex.feature.comic.params.ComicDetailParams

class NewMangaDetailActivity : BaseActivity() {
    private val viewModel: NewMangaDetailViewModel by viewModels()
    private val binding: ActivityNewMangaDetailBinding by lazy {
        ActivityNewMangaDetailBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before the params are read, so a missing or wrongly typed extra leaves
        // the inflated layout on screen with nothing bound.
        setContentView(binding.root)

        val params = intent?.getSerializableExtra(KEY_DETAIL_PARAMS) as? ComicDetailParams
            ?: return

        with(binding.toolbar) {
            title.text = params.title
            backButton.setOnClickListener(BackButtonListener(this@NewMangaDetailActivity, 1))
        }

        with(binding) {
            author.text = params.author
            description.text = params.description
            updateInfo.text = params.updateInfoText
            titleText.text = params.title
            detailAction.setOnClickListener(
                DetailActionListener(0, this@NewMangaDetailActivity, params)
            )
            with(trailList) {
                adapter = ReadTrailListAdapter(
                    TrailItemClickListener(this@NewMangaDetailActivity, params)
                )
                (adapter as ReadTrailListAdapter).submitList(params.pages)
            }
        }

        // As a lifecycle observer, the player view receives the activity's lifecycle events.
        lifecycle.addObserver(binding.youtubeView)
        // controls(0) asks the IFrame player to hide its built-in controls.
        binding.youtubeView.initialize(
            YouTubeInitListener(this, params.youtubeVideoId),
            IFramePlayerOptions.Builder().controls(0).build()
        )
        binding.youtubeView.addYouTubePlayerListener(YouTubeStateListener(this))
    }

    override fun onResume() {
        super.onResume()
        intent?.getSerializableExtra(KEY_DETAIL_PARAMS)?.let {
            // This return leaves onResume when the extra is not ComicDetailParams; super.onResume
            // has already run by then.
            val params = it as? ComicDetailParams ?: return
            viewModel.showComicsDetail(params.id.toString())
        }
    }

    companion object {
        const val KEY_DETAIL_PARAMS = "KEY_DETAIL_PARAMS"
    }
}
