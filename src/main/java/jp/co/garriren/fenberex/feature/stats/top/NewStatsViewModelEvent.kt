/*
 * Turns a view-model event into a coroutine in viewModelScope that updates the state flow. A
 * select event switches the selection to a category that is already loaded. A refresh event calls
 * the use case, maps the categories and their sections into typed item models, and stores them
 * with the first category selected. A failed refresh is logged and leaves the state as it was.
 * Each event launches its own coroutine, so two refreshes may finish in either order.
 */
package jp.co.garriren.fenberex.feature.stats.top

import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.feature.stats.top.item.CategorySectionItem
import jp.co.garriren.fenberex.feature.stats.top.item.CategoryTab
import jp.co.garriren.fenberex.feature.stats.top.item.SectionTab
import jp.co.garriren.fenberex.feature.stats.top.item.StatsCategoryItem
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

// Selects an already loaded category, or reloads the category list and selects its first entry.
private fun NewStatsViewModel.launchEvent(event: NewStatsViewModel.ViewModelEvent) {
    viewModelScope.launch {
        when (event) {
            is NewStatsViewModel.ViewModelEvent.SelectCategoryEvent -> {
                if (state.value.selected?.categoryId == event.categoryId) {
                    return@launch
                }
                // Tab ids come from category names, so an unknown id leaves the state untouched.
                val item = state.value.categoryItems.firstOrNull { it.tab.id == event.categoryId }
                if (item != null) {
                    state.update { it.copy(selected = item) }
                }
            }

            is NewStatsViewModel.ViewModelEvent.RefreshEvent -> {
                // TimeoutCancellationException is caught before CancellationException because it
                // is a subtype of it. A timeout becomes a failure, while other cancellations are
                // rethrown so that cancelling the scope still stops this coroutine.
                val result = coroutineScope {
                    try {
                        Result.success(getStatsCategoryUseCase())
                    } catch (e: TimeoutCancellationException) {
                        Result.failure(e)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }

                result.getOrNull()?.let { response ->
                    val categoryItems = response.categories.map { category ->
                        val tab = CategoryTab(category.name, category.label, category.name)
                        val sections = category.sections.map { section ->
                            val sectionTab = SectionTab(section.name, section.name)
                            // Section names outside the fixed list fall back to Other.
                            val type = when (section.name) {
                                "\u901f\u5831" -> CategorySectionItem.SectionType.Stats
                                "\u30c1\u30fc\u30e0" -> CategorySectionItem.SectionType.Team
                                "\u9806\u4f4d\u8868" -> CategorySectionItem.SectionType.Ranking
                                "\u500b\u4eba\u6210\u7e3e" -> CategorySectionItem.SectionType.PersonalPerformance
                                else -> CategorySectionItem.SectionType.Other
                            }
                            CategorySectionItem(section.name, sectionTab, section.url, type)
                        }
                        // Only one fixed category name yields NPB, and every other category is
                        // Others.
                        val type = if (category.name == "\u30d7\u30ed\u91ce\u7403") {
                            StatsCategoryItem.CategoryType.NPB
                        } else {
                            StatsCategoryItem.CategoryType.Others
                        }
                        StatsCategoryItem(category.name, tab, sections, type)
                    }
                    // A successful refresh with categories resets the selection to the first category.
                    val selected = categoryItems.firstOrNull() ?: return@let
                    // Reached only with a non-empty list, because an empty response keeps the
                    // previous items and selection.
                    state.update { it.copy(categoryItems = categoryItems, selected = selected) }
                }

                // Failures are only logged at debug level, and no error state is set.
                result.exceptionOrNull()?.let { Timber.d(it) }
            }
        }
    }
}
