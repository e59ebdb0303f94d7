/*
 * Feeds category-screen events into the view model's state flow: picking a category resets the tab
 * to that category's first section, and picking a section swaps only the tab.
 */
package jp.co.garriren.fenberex.feature.stats.top

import kotlinx.coroutines.flow.update

internal suspend fun handleCategoryEvent(
    event: CategoryContentViewModel.CategoryEvent,
    store: CategoryContentViewModel,
) {
    when (event) {
        is CategoryContentViewModel.CategoryEvent.CategorySelected -> store.state.update {
            val category = event.category
            // The state is built fresh, so the old tab is dropped, and a category with no sections
            // gives a null tab.
            CategoryContentViewModel.CategoryState(
                category = category,
                sectionTab = category.sections.getOrNull(0)?.tab
            )
        }

        is CategoryContentViewModel.CategoryEvent.SectionSelected -> {
            // The section is looked up once in the current category, then only the tab is replaced
            val section = store.state.value.category?.sections?.find { it.tab.id == event.id }
            // An unknown id, or having no current category, leaves the state unchanged.
            if (section != null) {
                store.state.update {
                    CategoryContentViewModel.CategoryState(
                        category = it.category,
                        sectionTab = section.tab
                    )
                }
            }
        }
    }
}
