/*
 * Shows a statistics category as a row of section tabs above a pager with one page per section.
 * The category choice comes from the activity-scoped selection state and is passed on as an event
 * to this fragment's own category view model. That model's state then drives what is shown: the
 * tab items, the pager's contents, which tab is marked selected, which page is current, and an
 * OpenPage action sent to the activity-scoped stats view model. Tab taps also go back to the
 * category view model as events, so every change flows through its state rather than through the
 * views directly.
 */
package jp.co.garriren.fenberex.feature.stats.top

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.co.garriren.fenberex.databinding.FragmentStatsCategoryBinding
import jp.co.garriren.fenberex.feature.stats.StatsViewModel
import jp.co.garriren.fenberex.feature.stats.StatsWebViewFragment
import jp.co.garriren.fenberex.feature.stats.top.item.CategorySectionItem
import jp.co.garriren.fenberex.feature.stats.top.item.StatsCategoryItem
import jp.co.garriren.fenberex.feature.stats.top.npb.NpbStatsFragment
import jp.co.garriren.fenberex.feature.stats.top.view.StatsSectionItemView
import jp.co.garriren.fenberex.legacy.fragments.extensions.autoCleared
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class StatsCategoryFragment : BaseStatsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is created from the binding and the binding is kept, because both collectors in
        // onViewCreated read it; they run on viewLifecycleOwner's scope, so they stop when this
        // view goes away.
        binding = FragmentStatsCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("UNUSED_PARAMETER")
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A tap does not change the selection here; it only sends an event, and the new selection
        // comes back through the category state collected below.
        binding.sectionTab.setOnSelectListener { section ->
            categoryViewModel.event(StatsCategoryVideModel.CategoryEvent.SectionSelected(section))
        }
        // ViewPagerの設定
        adapter = CategoryPagerAdapter(this)
        // Swiping is turned off, so the page only changes when the tab state sets currentItem,
        // which keeps the page and the tab in step.
        binding.sectionPager.isUserInputEnabled = false
        // The adapter is assigned before the collectors start, since they read its fields and
        // refill it.
        binding.sectionPager.adapter = adapter
        // カテゴリ選択の変更
        sharedViewModel.state
            .onEach { state ->
                state.selected?.let { selected ->
                    categoryViewModel.event(StatsCategoryVideModel.CategoryEvent.CategorySelected(selected))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Viewを描画するのに必要な値を検知
        categoryViewModel.state
            .onEach { state ->
                state.category?.let { category ->
                    with(binding) {
                        // Tabのアイテム変更
                        val items = category.sections.map { it.tab }
                        sectionTab.setItem(items)
                    }

                    // アイテム変更有無判定
                    when {
                        // The pager is refilled only when the category id or the section list
                        // differs. The list check is element-wise list equality, so an equal list
                        // sent again by the state does not reset the pager.
                        adapter.categoryId != category.categoryId ||
                        adapter.sectionItems != category.sections -> {
                            Timber.a("アイテム変更あり")
                            adapter.apply {
                                categoryId = category.categoryId
                                categoryType = category.categoryType

                                // sectionItems is a val that the pager reads, so it is cleared and
                                // refilled in place rather than replaced.
                                sectionItems.clear()
                                sectionItems.addAll(category.sections)

                                Timber.a("$sectionItems")
                            }

                            // This is a full refresh; the pager then keeps or drops pages using
                            // the ids from getItemId and containsItem.
                            adapter.notifyDataSetChanged()
                        }
                        else -> {
                            Timber.a("アイテム変更なし")
                        }
                    }
                }
                // 選択状態を検知
                state.tab?.let { tab ->
                    val sid = tab.sectionId

                    val index: Int
                    with(binding) {
                        // Tabの選択状態を変更
                        sectionTab.binding.container.forEach { view ->
                            val section = view as StatsSectionItemView
                            // Every child of the tab container is cast to StatsSectionItemView, so
                            // any other view type there would throw. Exactly the tabs whose
                            // sectionId equals sid end up selected.
                            view.isSelected = sid == section.sectionId
                        }

                        // ViewPagerのcurrentItem変更
                        index = categoryViewModel.state.value.category?.sections?.indexOfFirst {
                            it.tab.sectionId == sid
                        } ?: -1
                        // index is -1 when no section of the current category has sid; in that
                        // case the pager stays on its current page.
                        if (index != -1) {
                            sectionPager.currentItem = index
                        }
                    }

                    // 選択されたセクションのページを開く
                    state.category?.let {
                        // Webviewを読み込むときのURL
                        val url = it.sections[index].pageUrl
                        // The selected section's page URL is sent as an OpenPage action on each
                        // emission that carries both a tab and a category.
                        statsViewModel.send(StatsViewModel.StatsUiAction.OpenPage(url))
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    // 状態を持つ共有ViewModel
    private val sharedViewModel: CategorySelectionViewModel by activityViewModels()
    /**
     * This model is scoped to the fragment, unlike the two activity-scoped models, so each
     * instance keeps its own category state.
     */
    private val categoryViewModel: StatsCategoryVideModel by viewModels()
    private val statsViewModel: StatsViewModel by activityViewModels()

    // ViewPager
    lateinit var adapter: CategoryPagerAdapter

    /**
     * カテゴリごとのViewPager Adapter.
     *
     * カテゴリにタブ(区分名及び詳細URL)の配列を持っている。
     */
    class CategoryPagerAdapter(
        fragment: StatsCategoryFragment
    ) : FragmentStateAdapter(fragment) {
        /**
         * Together with a section's id, these fields decide the page ids and which page type
         * createFragment builds.
         */
        var categoryId: String? = null
        var categoryType: StatsCategoryItem.CategoryType? = null
        val sectionItems: ArrayList<CategorySectionItem> = ArrayList()

        override fun getItemCount(): Int = sectionItems.size

        override fun createFragment(position: Int): Fragment {
            val cateType = categoryType
            val item = sectionItems[position]
            val url = item.pageUrl
            // Only the Stats section of an NPB category gets NpbStatsFragment. Every other
            // section, and every section when categoryType is null, gets a web view fragment with
            // the section URL under the key url.
            return when (cateType) {
                StatsCategoryItem.CategoryType.NPB -> when (item.sectionType) {
                    CategorySectionItem.SectionType.Stats -> NpbStatsFragment()
                    else -> StatsWebViewFragment().apply {
                        arguments = bundleOf("url" to url)
                    }
                }
                else -> StatsWebViewFragment().apply {
                    arguments = bundleOf("url" to url)
                }
            }
        }

        /**
         * True only for ids of the current items, so the pager drops kept fragments and saved
         * state of pages that are no longer in the list, and those pages are rebuilt from the
         * current items.
         */
        override fun containsItem(itemId: Long): Boolean =
            (0 until itemCount).any { getItemId(it) == itemId }

        override fun getItemId(position: Int): Long {
            val item = sectionItems[position]
            // The id is the Int hash of the category id (0 when null) plus the section id's hash
            // widened to Long. For example, hashes 10 and 5 give 15, so the same section under
            // another category gets a different id and its page is rebuilt.
            val itemId = (categoryId?.hashCode() ?: 0) + item.sectionId.hashCode().toLong()
            Timber.a("itemId - $itemId, category - $categoryType, section - ${item.sectionId}")
            return itemId
        }
    }

    var binding: FragmentStatsCategoryBinding by autoCleared()

    companion object
}
