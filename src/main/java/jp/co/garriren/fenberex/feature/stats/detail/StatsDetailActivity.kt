/*
 * Shows one game's baseball score detail screen. It has a header wired to view-model actions, an
 * optional banner, and a ViewPager2 of stats fragments whose tabs come from StatsTab.tabs.
 * onCreate binds the views, then collects two view-model flows on lifecycleScope. stateFlow
 * redraws the loading, refresh, card and banner views, while eventFlow carries one-off actions
 * that open articles, a browser page or a snackbar. The pager adapter and the tab titles both
 * index StatsTab.tabs, so the order of that list decides which fragment each tab shows.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.fenberex.R
import io.repro.android.Repro
import jp.co.garriren.fenberex.core.common.openInBrowser
import jp.co.garriren.fenberex.databinding.StatsDetailBinding
import jp.co.garriren.fenberex.feature.article.ArticleActivity
import jp.co.garriren.fenberex.feature.stats.detail.progress.StatsDetailNpbProgressFragment
import jp.co.garriren.fenberex.feature.stats.detail.record.StatsDetailNpbRecordFragment
import jp.co.garriren.fenberex.feature.stats.detail.stats.StatsDetailNpbStatsFragment
import jp.co.garriren.fenberex.legacy.data.TargetingPushType
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class StatsDetailActivity : StatsDetailBaseActivity() {
    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes
     * while the views here are rebuilt in each onCreate.
     */
    private val viewModel: StatsDetailViewModel by viewModels()

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later use
     * shares this same binding.
     */
    private val binding by lazy { StatsDetailBinding.inflate(layoutInflater) }

    /**
     * Builds the launch intent for this screen. The game id travels as an extra under the key
     * game_id, so whatever reads it must use the same key.
     */
    object Launcher {
        fun createIntent(
            context: Context,
            gameId: String
        ) = Intent(context, StatsDetailActivity::class.java)
            .apply {
                putExtra("game_id", gameId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleText.text = "野球速報"
        binding.backButton.setOnClickListener { finish() }

        binding.detailButton.setOnClickListener {
            viewModel.openGameDetail()
        }
        binding.bannerImage.setOnClickListener { viewModel.onBannerClick() }
        // The tab titles below and the adapter's fragments are both looked up by position in
        // StatsTab.tabs, which keeps each title paired with its own page.
        binding.viewPager.adapter = StatsPagerAdapter(this)
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = StatsTab.tabs[position].title(this)
        }.attach()

        // A pull asks the view model to load again; the loading flag it then emits drives the
        // progress bar and the refresh lock below.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.load()
        }

        binding.progress.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)


        // Each state emission redraws the whole header. While stats load, pull-to-refresh is
        // disabled and the progress bar shows.
        viewModel.stateFlow
            .onEach { state ->
                binding.swipeRefresh.setRefreshEnabled(!state.isLoadingStats)
                binding.swipeRefresh.setItem(state.npbVersusCardItem)
                val banner = state.npbBannerItem
                // With no banner the image is removed from layout entirely. Otherwise Glide loads
                // the URL again on every emission, even when it has not changed.
                if (banner == null) {
                    binding.bannerImage.visibility = View.GONE
                } else {
                    binding.bannerImage.visibility = View.VISIBLE
                    Glide.with(binding.bannerImage)
                        .load(banner.imageUrl)
                        .listener(BannerImageListener(binding))
                        .into(binding.bannerImage)
                }
                binding.progress.isVisible = state.isLoadingStats
            }
            .onStart {
                // Count this screen's views for targeted push and report it to Repro
                val type = TargetingPushType.StatsNPB
                // onStart runs once per collection, and collection starts in every onCreate, so a
                // recreated activity counts again. For example, a stored 4 becomes 5, which is
                // both saved and sent as the profile value.
                val count = type.getCount() + 1
                type.saveCount(count)
                Repro.setIntUserProfile(type.getReproKey(), count)
            }
            .launchIn(lifecycleScope)

        // Events are collected for as long as lifecycleScope lives, and each action maps to
        // exactly one navigation or message.
        viewModel.eventFlow.onEach {
            when (it) {
                is StatsDetailViewModel.Action.ShowGameAction -> {
                    startActivity(
                        ArticleActivity.IntentFactory.createIntentFromUrl(
                            this,
                            it.game.url
                        )
                    )
                }
                is StatsDetailViewModel.Action.OpenDefaultArticle -> {
                    startActivity(
                        ArticleActivity.IntentFactory.createIntent(
                            this,
                            0L
                        )
                    )
                }
                // Matched without is because the action is a single object rather than a class
                // with data.
                StatsDetailViewModel.Action.CheckGameStatus -> {
                    Snackbar.make(
                        binding.root,
                        R.string.stats_detail_fetching_data_message,
                        Snackbar.LENGTH_SHORT
                    ).apply {
                        // Inside apply, context is the Snackbar's own context, used to resolve
                        // both colors.
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.stats_detail_fetching_data_message_text
                            )
                        )
                        setBackgroundTint(
                            ContextCompat.getColor(
                                context,
                                R.color.stats_detail_fetching_data_message_background
                            )
                        )
                        show()
                    }
                }
                is StatsDetailViewModel.Action.SetTeam -> {
                    // Kotlin's toString on a null reference yields "null", so comparing with that
                    // text is what detects a missing id.
                    val gameId = it.gameId.toString()
                    // Without a game id, fall back to the stats top page
                    openInBrowser(
                        this,
                        if (gameId != "null") {
                            "https://scoreboard.example/stats/npb/game/result/$gameId"
                        } else {
                            "https://scoreboard.example/stats/"
                        }
                    )
                }
                is StatsDetailViewModel.Action.OpenArticle -> {
                    TimeFormatter.openArticle(this, it.articleId)
                }
            }
        }.launchIn(lifecycleScope)
    }

    class StatsPagerAdapter(context: FragmentActivity) : FragmentStateAdapter(context) {
        override fun getItemCount(): Int {
            return StatsTab.tabs.size
        }

        /**
         * FragmentStateAdapter asks for positions below getItemCount, so every position maps to a
         * tab. A position outside the list throws instead of returning an empty page.
         */
        override fun createFragment(position: Int): Fragment {
            return when (StatsTab.tabs.getOrNull(position)) {
                StatsTab.Stats -> StatsDetailNpbStatsFragment()
                StatsTab.Progress -> StatsDetailNpbProgressFragment()
                StatsTab.Record -> StatsDetailNpbRecordFragment()
                null -> throw IllegalArgumentException("Invalid Position: $position")
            }
        }
    }
}
