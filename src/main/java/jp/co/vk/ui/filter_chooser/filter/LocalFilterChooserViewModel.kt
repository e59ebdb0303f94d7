/*
 * Holds the state of a local prefecture and school filter chooser and turns UI actions into
 * updates of that state or repository calls. `handleEvent` launches one coroutine per action.
 * Toggles go to `FilterStateUpdater`, which edits the `prefectureFilters` and `selectedSchools`
 * flows in place. Expansions, apply, sync and reload go to the repository. Five private flows are
 * combined into `uiState`, and finishing an apply is signalled once through `events`.
 */
package jp.co.vk.ui.filter_chooser.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import jp.co.vk.model.prefecture.PrefectureCheck
import jp.co.vk.model.school.School
import jp.co.vk.model.school.SchoolCheck
import jp.co.vk.model.school.SelectedSchool
import jp.co.vk.repository.VkSchoolRepositoryImpl
import jp.co.vk.service.local.database.dao.KanaIndexUpdate
import jp.co.vk.ui.filter_chooser.FilterAction
import jp.co.vk.ui.filter_chooser.item.FilterChildItem
import jp.co.vk.ui.filter_chooser.item.FilterChooserState
import jp.co.vk.ui.filter_chooser.item.FilterItem
import jp.co.vk.ui.util.analytics.AnalyticsEvent
import jp.co.vk.ui.util.analytics.AnalyticsTracker
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LocalFilterChooserViewModel @Inject constructor(
    private val analyticsTracker: AnalyticsTracker,
    private val schoolRepository: VkSchoolRepositoryImpl,
) : ViewModel() {
    /**
     * Schools from `findFilteredSchools`; `fetchSchoolFilters` removes an entry once its
     * prefecture's school list is loaded, so from then on its checked state lives in the filter
     * tree.
     */
    private val selectedSchools = MutableStateFlow<List<School>>(emptyList())
    /**
     * Stays null until `fetchPrefectureFilters` first succeeds; while null, `applyAllCheck` sends
     * nothing to the repository.
     */
    private val prefectureFilters = MutableStateFlow<FilterChooserState?>(null)
    /**
     * Set to false while an apply runs and reset in its `finally`, so a failing or early-returning
     * apply still re-enables the button.
     */
    private val applyButtonEnabled = MutableStateFlow(true)
    private val isLoading = MutableStateFlow(false)
    private val isError = MutableStateFlow(false)

    /**
     * The inner combine builds `Data` and the outer one adds the loading and error flags. Only the
     * initial value has a null `data`. For example, three selected schools checked true, false and
     * true give `checkCount` 2.
     */
    val uiState: StateFlow<State> = combine(
        combine(selectedSchools, prefectureFilters, applyButtonEnabled) { schools, filters, enabled ->
            Data(
                checkCount = schools.count { it.checked },
                prefectureChecks = filters,
                canClickApplyButton = enabled,
            )
        },
        isLoading,
        isError,
    ) { data, loading, error ->
        State(
            data = data,
            isLoading = loading,
            isError = error,
        )
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribedOrRetained,
        initialValue = State(),
    )

    /**
     * With unlimited capacity, `send` never suspends. `receiveAsFlow` hands each event to only one
     * collector.
     */
    private val eventChannel: Channel<Event> = Channel(capacity = Channel.UNLIMITED)
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    /**
     * Each call starts its own coroutine, so several actions can run at once and finish in any
     * order.
     */
    fun handleEvent(event: FilterAction) {
        viewModelScope.launch {
            when (event) {
                is FilterAction.ExpandPrefecture -> {
                    fetchSchoolFilters(event.selectedItem)
                }

                is FilterAction.ToggleApplyAll -> {
                    applyAllCheck()
                    // Sent after apply returns whether or not the repository calls succeeded,
                    // because `applyAllCheck` catches and only logs their failures.
                    eventChannel.send(Event.Empty)
                }

                is FilterAction.ToggleAll -> {
                    FilterStateUpdater.updateAll(
                        prefectureFilters = prefectureFilters,
                        checked = event.checked,
                    )
                }

                is FilterAction.TogglePrefecture -> {
                    FilterStateUpdater.updatePrefecture(
                        prefectureFilters = prefectureFilters,
                        selectedItem = event.selectedItem,
                        checked = event.checked,
                    )
                }

                is FilterAction.ExpandSchool -> {
                    // Only the school item's id is used to locate and update it in the tree.
                    fetchKanaCapitalIndices(event.selectedItem.id)
                }

                is FilterAction.ToggleSchool -> {
                    FilterStateUpdater.updateSchool(prefectureFilters, event.selectedItem)
                }

                is FilterAction.ToggleCapital -> {
                    FilterStateUpdater.updateCapital(prefectureFilters, event.selectedItem, event.checked)
                }

                is FilterAction.SyncData -> {
                    syncFilterData()
                }

                is FilterAction.ToggleSelectedSchool -> {
                    FilterStateUpdater.updateSelectedSchool(prefectureFilters, selectedSchools, event.item)
                }

                is FilterAction.RemoveSelectedSchool -> {
                    FilterStateUpdater.removeSelectedSchool(prefectureFilters, selectedSchools, event.item)
                }

                is FilterAction.Reload -> reload()

                is FilterAction.ClearSelectedSchools -> {
                    // The local list is emptied first, then the checks held inside the filter tree
                    // are cleared.
                    selectedSchools.value = emptyList()
                    FilterStateUpdater.clearSelectedSchools(prefectureFilters)
                }
            }
        }
    }

    /** 都道府県と学校の絞り込み */
    private suspend fun applyAllCheck() {
        analyticsTracker.track(AnalyticsEvent.ApplyLocalFilter)
        applyButtonEnabled.value = false
        try {
            // A `return` inside `try` still runs the `finally` below, so the button is re-enabled.
            val currentFilters = prefectureFilters.value ?: return
            // 都道府県を更新
            val prefectureChecks = currentFilters.items.map { prefectureFilter ->
                PrefectureCheck(prefectureFilter.id, prefectureFilter.checked)
            }
            // A failure here is only logged; the school update below still runs.
            coroutineScope { runCatching { schoolRepository.applyPrefectureChecks(prefectureChecks) } }
                .onSuccess { Timber.d("都道府県絞り込み更新") }
                .onFailure { Timber.w(it, "都道府県絞り込み失敗") }

            // 学校を更新
            val prefectureFilterState = prefectureFilters.value ?: return
            // Flattens every option under every school item of every prefecture into one list of
            // id/checked pairs.
            val schoolChecks = prefectureFilterState.items.flatMap { prefecture ->
                prefecture.group.children.flatMap { schoolItem ->
                    schoolItem.update.options.map { option ->
                        SchoolCheck(option.id, option.checked)
                    }
                }
            }.toMutableList()
            // Adds schools whose prefecture list was never loaded. Merged schools were already
            // removed from `selectedSchools`, so they are sent only from the tree.
            schoolChecks.addAll(selectedSchools.value.map { SchoolCheck(it.id, it.checked) })
            coroutineScope { runCatching { schoolRepository.applySchoolChecks(schoolChecks) } }
                .onSuccess { Timber.d("学校絞り込み更新") }
                .onFailure { Timber.w(it, "学校絞り込み失敗") }
        } finally {
            applyButtonEnabled.value = true
        }
    }

    /** フィルタデータを同期 */
    private suspend fun syncFilterData() {
        // A sync requested while one is already loading is ignored.
        if (isLoading.value) {
            return
        }
        isLoading.value = true
        try {
            // Reloads only after a successful download. `reload` sets `isLoading` itself, and the
            // `finally` clears it again.
            coroutineScope { runCatching { schoolRepository.downloadFilters() } }
                .onSuccess { reload() }
                .onFailure { Timber.d(it) }
        } finally {
            isLoading.value = false
        }
    }

    /**
     * カナ先頭文字を取得
     */
    private suspend fun fetchKanaCapitalIndices(schoolId: String) {
        // Marks the item as loading before the fetch. It is then replaced by either the index
        // update or the error update.
        FilterStateUpdater.updateItem(
            prefectureFilters = prefectureFilters,
            itemId = schoolId,
            update = KanaLoadingUpdate(),
        )
        coroutineScope { runCatching { schoolRepository.findSchoolsKanaCapitals(schoolId) } }
            .onSuccess { capitals ->
                FilterStateUpdater.updateItem(
                    prefectureFilters = prefectureFilters,
                    itemId = schoolId,
                    update = KanaIndexUpdate(capitals, schoolId),
                )
            }
            .onFailure {
                Timber.d(it)
                FilterStateUpdater.updateItem(
                    prefectureFilters = prefectureFilters,
                    itemId = schoolId,
                    update = KanaErrorUpdate(),
                )
            }
    }

    /**
     * 都道府県絞り込み一覧を取得
     */
    private suspend fun fetchPrefectureFilters() {
        // There is no `finally` here. `runCatching` stops failures from propagating, so the reset
        // at the end is still reached.
        isLoading.value = true
        coroutineScope { runCatching { schoolRepository.findPrefectures() } }
            .onSuccess { prefectures ->
                prefectureFilters.value = FilterChooserState(
                    prefectures.map { prefecture ->
                        FilterItem(
                            id = prefecture.id,
                            title = prefecture.name,
                            checked = prefecture.checked,
                        )
                    },
                )
                // The error flag is only ever changed by this fetch, so a later success hides the
                // error view.
                isError.value = false
            }
            .onFailure {
                Timber.d(it)
                isError.value = true
            }
        isLoading.value = false
    }

    /**
     * 学校絞り込み一覧を取得
     */
    private suspend fun fetchSchoolFilters(selectedItem: FilterChildItem) {
        // Shows a loading state under the expanded prefecture until the schools arrive or the
        // fetch fails.
        FilterStateUpdater.updateChild(
            prefectureFilters = prefectureFilters,
            selectedItem = selectedItem,
            update = SchoolLoadingUpdate(),
        )
        coroutineScope { runCatching { schoolRepository.findSchools(selectedItem.id) } }
            .onSuccess { schoolList ->
                val checkedSchools = selectedSchools.value

                // Collects the ids of entries in `selectedSchools` that appear in the fetched
                // list.
                val selectedSchoolIds = mutableListOf<SelectedSchool>()
                val updatedSchoolList = schoolList.map { school ->
                    val checkedSchool = checkedSchools.find { checkedSchool -> checkedSchool.id == school.id }
                    if (checkedSchool != null) {
                        selectedSchoolIds.add(checkedSchool.id)
                        // The local checked value overrides the fetched one. For example, if
                        // school A is fetched unchecked but is checked in `selectedSchools`, it is
                        // shown checked and then dropped from `selectedSchools`.
                        school.copy(checked = checkedSchool.checked)
                    } else {
                        school
                    }
                }

                // Removes the merged schools so that each one is held either in the tree or in
                // `selectedSchools`, which also lowers `checkCount`.
                selectedSchools.value = selectedSchools.value.toMutableList().apply {
                    selectedSchoolIds.forEach { selectedSchool ->
                        removeIf { school ->
                            school.id == selectedSchool
                        }
                    }
                }.toList()

                // Replaces the loading state with the merged school list for this prefecture.
                FilterStateUpdater.updateChild(
                    prefectureFilters = prefectureFilters,
                    selectedItem = selectedItem,
                    update = SchoolsLoadedUpdate(updatedSchoolList, selectedItem),
                )
            }
            .onFailure {
                Timber.d(it)
                FilterStateUpdater.updateChild(
                    prefectureFilters = prefectureFilters,
                    selectedItem = selectedItem,
                    update = SchoolErrorUpdate(),
                )
            }
    }

    /**
     * 選択した学校一覧を取得
     */
    private suspend fun fetchSelectedSchool() {
        // On failure the previous list is kept and only a log line is written.
        coroutineScope { runCatching { schoolRepository.findFilteredSchools() } }
            .onSuccess { schools -> selectedSchools.value = schools }
            .onFailure { Timber.d(it) }
    }

    /**
     * 学校・都道府県フィルタを再読み込み
     */
    private suspend fun reload() {
        // Runs the two fetches one after the other. `isLoading` covers only the prefecture fetch.
        fetchSelectedSchool()
        fetchPrefectureFilters()
    }

    // Event
    interface Event {
        /**
         * The only event there is; it signals that an apply has finished.
         */
        object Empty : Event

    }

    // Data
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    /**
     * UI snapshot with the count of checked `selectedSchools`, the filter tree (null until loaded)
     * and whether apply can be pressed.
     */
    data class Data(
        val checkCount: Int,
        val prefectureChecks: FilterChooserState?,
        val canClickApplyButton: Boolean,
    )
}
