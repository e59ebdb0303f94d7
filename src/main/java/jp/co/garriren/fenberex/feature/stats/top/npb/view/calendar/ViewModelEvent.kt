/*
 * Dispatches one view-model action. Month navigation, team selection and refresh all end in
 * fetchData, and an ad link click is sent out as an effect. Navigation and team selection are
 * ignored while isBusy is true, but Refresh and ad clicks are not.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.StatsNpbCalendarViewModel.ViewModelAction
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.StatsNpbCalendarViewModel.ViewModelEffect
import kotlinx.coroutines.flow.update

internal suspend fun handleViewModelAction(
    action: ViewModelAction,
    viewModel: StatsNpbCalendarViewModel
) {
    when (action) {
        ViewModelAction.PrevMonth -> {
            if (viewModel.isBusy.not()) {
                // 前月に移動
                val yearMonth = viewModel.state.value.month.minusMonths(1)
                viewModel.fetchData(yearMonth)
            }
        }

        ViewModelAction.NextMonth -> {
            if (viewModel.isBusy.not()) {
                // 翌月に移動
                val yearMonth = viewModel.state.value.month.plusMonths(1)
                viewModel.fetchData(yearMonth)
            }
        }

        is ViewModelAction.SelectTeam -> {
            if (viewModel.isBusy.not()) {
                // Rebuilds the list so that only the items whose team equals the chosen one are
                // marked; if none matches, nothing is selected.
                val teams = viewModel.mutableState.value.items.map { item ->
                    TeamSwitchItem(
                        team = item.team,
                        selected = item.team == action.team
                    )
                }
                val selectedTeam = teams.lastOrNull { it.selected }
                viewModel.mutableState.update {
                    it.copy(
                        selectedItem = selectedTeam,
                        items = teams
                    )
                }
                // With a selection the current month is fetched again; without one, the selection
                // and calendar cells are cleared and no fetch happens.
                if (selectedTeam != null) {
                    viewModel.fetchData(viewModel.state.value.month)
                } else {
                    viewModel.mutableState.update {
                        it.copy(
                            selection = null,
                            calendarItems = emptyList()
                        )
                    }
                }
            }
        }

        is ViewModelAction.AdLinkClick -> {
            viewModel.effects.send(ViewModelEffect.OpenAdLink(action.url))
        }

        ViewModelAction.Refresh -> {
            // Refresh re-fetches the current month even while a fetch is running.
            viewModel.fetchData(viewModel.state.value.month)
        }
    }
}
