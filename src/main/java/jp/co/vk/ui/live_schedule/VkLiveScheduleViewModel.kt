/*
 * Builds the live schedule screen state by merging month selection, day list, filtered cards,
 * bookmark observers, score visibility, card-list status, day type, prefecture and region-selector
 * values into one Data value, then combining that with the app status, a loading flag and the
 * current screen into a StateFlow. Once initialization is flagged complete, each selected month
 * drives day selection. Each change to the day list or to any of the four today-schedule flows
 * re-runs updateDay. updateDay either clears the cards, shows an empty list on a no-game
 * tournament day, reuses an updater's today list, shows Loading, or fetches the day's schedule.
 */
package jp.co.vk.ui.live_schedule

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import javax.inject.Inject
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.repository.VkArchiveVideoRepository
import jp.co.vk.repository.VkSchoolRepository
import jp.co.vk.repository.VkTournamentRepository
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.live_schedule.common.LiveBookmarkToggleDelegate
import jp.co.vk.ui.live_schedule.common.LiveCardFilterDelegate
import jp.co.vk.ui.live_schedule.common.LiveDaySelectorDelegate
import jp.co.vk.ui.live_schedule.common.LiveEventSenderDelegate
import jp.co.vk.ui.live_schedule.common.LiveFilterTabSettingDelegate
import jp.co.vk.ui.live_schedule.common.LiveScheduleMonthSelectorDelegate
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.TodayLiveScheduleUpdater
import jp.co.vk.ui.live_schedule.common.item.ExpandedRegionSelector
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.LiveCardListState
import jp.co.vk.ui.live_schedule.common.item.LiveDayItem
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import jp.co.vk.ui.live_schedule.common.item.PrefectureSelection
import jp.co.vk.ui.live_schedule.common.item.ScoreVisibilityItem
import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import jp.co.vk.ui.live_schedule.jingu.JinguTodayLiveScheduleUpdaterDelegate
import jp.co.vk.ui.live_schedule.kokuspo.KokuspoTodayLiveScheduleUpdaterDelegate
import jp.co.vk.ui.live_schedule.local.LocalTodayLiveScheduleUpdaterDelegate
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.item.mapLocalLiveCardListItem
import jp.co.vk.ui.live_schedule.national.NationalTodayLiveScheduleUpdateDelegate
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.usecase.GetLiveDayScheduleListUseCase
import jp.co.vk.usecase.GetLiveDayScheduleUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameScheduleKeyUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.calendar.GetVkCalendarUseCase
import jp.co.vk.usecase.jingu.GetJinguArchiveListUseCase
import jp.co.vk.usecase.local.ObserveScoreVisibilityUseCase
import jp.co.vk.usecase.local.SetScoreVisibilityUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ライブ日程画面の ViewModel。
 *
 * 月・日付の選択、当日分の各 updater、カード一覧の取得結果を合成して [state] を公開する。
 */
@HiltViewModel
class VkLiveScheduleViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    getNowOnLiveListUseCase: GetNowOnLiveListUseCase,
    getCalendar: GetVkCalendarUseCase,
    getLiveDayScheduleList: GetLiveDayScheduleListUseCase,
    private val getLiveDaySchedule: GetLiveDayScheduleUseCase,
    internal val setScoreVisibility: SetScoreVisibilityUseCase,
    observeScoreVisibility: ObserveScoreVisibilityUseCase,
    registerGameBookmark: RegisterGameBookmarkUseCase,
    unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmarkByGameId: ObserveBookmarkByGameIdUseCase,
    private val observeBookmarkByGameScheduleKey: ObserveBookmarkByGameScheduleKeyUseCase,
    schoolRepo: VkSchoolRepository,
    tournamentRepo: VkTournamentRepository,
    private val archiveRepo: VkArchiveVideoRepository,
    getJinguArchiveList: GetJinguArchiveListUseCase,
) : LiveSchedule, ViewModel() {
    /**
     * Card list currently shown, with null meaning none; updateDay and the fetch path write it,
     * the filter delegates read it, and its dayId is the cache key that updateDaySchedule checks.
     */
    private val _cards = MutableStateFlow<CardItemList?>(null)
    /**
     * Starts as Loaded, so no spinner shows before any day is selected.
     */
    private val _cardListState = MutableStateFlow<LiveCardListState>(LiveCardListState.Loaded)

    /**
     * Wrapped in ScoreVisibilityItem so it fills slot 4 of the data combine, where isVisible is
     * unwrapped again.
     */
    private val _isScoreVisible: Flow<ScoreVisibilityItem> = observeScoreVisibility().map { ScoreVisibilityItem(it) }

    /**
     * These flags are internal, so module code that is handed this view model can write them
     * directly.
     */
    internal val _screen = MutableStateFlow<VkScreen?>(null)
    internal val _playingLiveId = MutableStateFlow<VkGameId?>(null)
    internal val _isScreenVisible = MutableStateFlow(false)
    /**
     * Gates both pipelines in init: until this is true, month and day emissions produce no work.
     */
    internal val _isInitializationCompleted = MutableStateFlow(false)
    /**
     * Written by initialize, read by updateDay, and also handed to the day selector as a flow.
     */
    private val _isInTournamentSeason = MutableStateFlow(false)
    /**
     * While this is null, isNoGameDayType returns false, so no day is treated as a no-game day.
     */
    internal val _seasonStatus = MutableStateFlow<VkSeasonStatus?>(null)
    /**
     * Day type exposed in the state: Normal when the shown day has cards, otherwise the selected
     * day's own type.
     */
    private val _currentDayType = MutableStateFlow(VkCalendar.Day.Type.Normal)
    internal val _selectedPrefecture = MutableStateFlow(PrefectureSelection(emptyList()))
    internal val _expandedRegionSelector = MutableStateFlow(ExpandedRegionSelector(false))
    /**
     * Held in a StateFlow so it can be a combine input. A live id is observed through
     * observeBookmarkByGameId and a schedule key through observeBookmarkByGameScheduleKey; a found
     * bookmark becomes an item with its id, and an absent one becomes null.
     */
    private val _observableBookmark = MutableStateFlow<LiveScheduleObservableBookmark>(
        object : LiveScheduleObservableBookmark {
            override fun observeLive(liveId: String): Flow<LiveScheduleBookmarkItem?> =
                observeBookmarkByGameId(liveId).map { it?.let { bookmark -> LiveScheduleBookmarkItem(bookmark.id) } }

            // キーが無い試合は登録状態を監視できないため、未登録の値だけを流す
            override fun observeGame(gameScheduleKey: String): Flow<LiveScheduleBookmarkItem?> =
                gameScheduleKey.let { observeBookmarkByGameScheduleKey(it).map { bookmark -> bookmark?.let { LiveScheduleBookmarkItem(it.id) } } }
        },
    )

    /**
     * updateDay reads the today list from whichever updater this holds; while it is null, that
     * list is treated as null.
     */
    internal val _todayLiveScheduleUpdater = MutableStateFlow<TodayLiveScheduleUpdater?>(null)
    /**
     * Each of the four today updaters runs in viewModelScope and shares the now-on-live use case,
     * but each gets different data sources; all four liveScheduleOfToday flows feed the second
     * pipeline in init.
     */
    internal val _localTodayLiveScheduleUpdater = LocalTodayLiveScheduleUpdaterDelegate(
        viewModelScope,
        getNowOnLiveListUseCase,
        archiveRepo::getNonArchiveGameIdList,
    )
    internal val _nationalTodayLiveScheduleUpdater = NationalTodayLiveScheduleUpdateDelegate(
        viewModelScope,
        getNowOnLiveListUseCase,
        tournamentRepo::getMovieList,
        archiveRepo::getNonArchiveGameIdList,
    )
    internal val _kokuspoTodayLiveScheduleUpdater = KokuspoTodayLiveScheduleUpdaterDelegate(
        viewModelScope,
        getNowOnLiveListUseCase,
        tournamentRepo::getLiveDaySchedule,
    )
    internal val _jinguTodayLiveScheduleUpdater = JinguTodayLiveScheduleUpdaterDelegate(
        viewModelScope,
        getNowOnLiveListUseCase,
        getJinguArchiveList,
    )
    /**
     * Its selectedMonth fills data slot 0 and drives the month pipeline in init.
     */
    internal val _monthSelector = LiveScheduleMonthSelectorDelegate(
        viewModelScope,
        getCalendar,
    )
    internal val _daySelector = LiveDaySelectorDelegate(
        viewModelScope,
        getLiveDayScheduleList,
        _isInTournamentSeason,
    )
    /**
     * Its tabSelection is given to both the card filter and the event sender, so both work from
     * the same tab.
     */
    internal val _filterTabSetting = LiveFilterTabSettingDelegate(
        viewModelScope,
        _cards,
    )
    /**
     * Its composedCardAndFilters fills data slot 2, which carries the tab, the filter list and the
     * cards.
     */
    private val _liveCardFilterDelegate = LiveCardFilterDelegate(
        schoolRepo,
        _cards,
        _playingLiveId,
        _filterTabSetting.tabSelection,
    )
    internal val _eventSender = LiveEventSenderDelegate(
        analytics,
        _screen,
        _filterTabSetting.tabSelection,
    )
    /**
     * Receives the event sender, so bookmark toggles are paired with analytics events.
     */
    internal val _bookmarkToggle = LiveBookmarkToggleDelegate(
        registerGameBookmark,
        unregisterBookmark,
        _eventSender,
    )
    /**
     * The array overload of combine delivers the values untyped, so each at(index) must match the
     * argument order; reordering the arguments means renumbering every index. Nothing is emitted
     * until all nine inputs have emitted at least once.
     */
    private val _data: Flow<LiveSchedule.Data> = combine(
        _monthSelector.selectedMonth,
        _daySelector.days,
        _liveCardFilterDelegate.composedCardAndFilters,
        _observableBookmark,
        _isScoreVisible,
        _cardListState,
        _currentDayType,
        _selectedPrefecture,
        _expandedRegionSelector,
    ) { values ->
        @Suppress("UNCHECKED_CAST")
        fun <T> at(index: Int): T = values[index] as T
        // The composed cards carry the filter tab, the filter list and the cards.
        val composed = at<LiveCardFilterDelegate.ComposedCardAndFilters?>(2)
        // When composed is null, the tab and cards stay null and the filter list falls back to an
        // empty GameCardFilterList. Slots 4 and 8 are unwrapped to their booleans.
        LiveSchedule.Data(
            currentMonth = at(0),
            currentDayOfMonthItems = at(1),
            filterTabSelection = composed?.filterTabSelection,
            cardItems = composed?.cards,
            observableBookmark = at(3),
            isScoreVisible = at<ScoreVisibilityItem>(4).isVisible,
            filterList = composed?.filterList ?: GameCardFilterList(),
            cardListState = at(5),
            currentDayType = at(6),
            prefectureSelection = at(7),
            expandedRegionSelector = at<ExpandedRegionSelector>(8).expand,
        )
    }
    /**
     * True only while initialize is fetching months.
     */
    private val _isLoading = MutableStateFlow(false)

    /**
     * Null statuses are dropped, so state keeps the default LiveSchedule.State() until a non-null
     * status arrives and every input of _data has emitted.
     */
    val state: StateFlow<LiveSchedule.State> = combine(
        observeVkStatus().filterNotNull(),
        _isLoading,
        _data,
        _screen,
    ) { status, isLoading, data, screen ->
        liveScheduleState(status, isLoading, data, screen)
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, LiveSchedule.State())

    /**
     * An unlimited buffer means sending never suspends; receiveAsFlow hands each effect to only
     * one collector.
     */
    internal val _effect = Channel<Effect>(Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
        // The status observer runs in its own coroutine and is given this view model.
        viewModelScope.launch { VkLiveScheduleStatusObserver(observeVkStatus, this@VkLiveScheduleViewModel).observe() }

        // Both inputs must emit before this runs, and null months are skipped. For example, if a
        // month arrives while completed is false, nothing happens; when completed turns true,
        // selectMonth runs with the latest month and today's schedule day id, or null when there
        // is none.
        combine(_isInitializationCompleted, _monthSelector.selectedMonth.filterNotNull()) { completed, month ->
            if (completed) {
                _daySelector.selectMonth(month.id, _monthSelector.getTodayScheduleDay()?.id)
            }
        }.launchIn(viewModelScope)

        // Calls updateDay without force, so an unchanged day whose cards are already loaded is not
        // fetched again. This only starts after every updater flow has emitted once and days is
        // non-null.
        combine(
            _isInitializationCompleted,
            _daySelector.days.filterNotNull(),
            _localTodayLiveScheduleUpdater.liveScheduleOfToday,
            _nationalTodayLiveScheduleUpdater.liveScheduleOfToday,
            _kokuspoTodayLiveScheduleUpdater.liveScheduleOfToday,
            _jinguTodayLiveScheduleUpdater.liveScheduleOfToday,
        ) { values ->
            if (values[0] as Boolean) {
                updateDay()
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each event runs in its own coroutine, so two events can overlap and finish in either order.
     */
    override fun event(e: LiveSchedule.Event) {
        viewModelScope.launch { VkLiveScheduleViewModelEvent(e, this@VkLiveScheduleViewModel)() }
    }

    /**
     * The finally block clears the loading flag even when requestFetch throws; the exception still
     * reaches the caller.
     */
    internal suspend fun initialize(isInTournamentSeason: Boolean) {
        _isInTournamentSeason.value = isInTournamentSeason
        _isLoading.value = true
        try {
            _monthSelector.requestFetch()
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * The checks run in a fixed order, and the first one that matches wins. force only matters on
     * the final fetch path, where it skips the same-day cache check.
     */
    internal suspend fun updateDay(force: Boolean = false) {
        val selectedItem = _daySelector.days.value?.getSelectedItem()
        // When no day is selected, the cards are cleared and no fetch is made.
        if (selectedItem == null) {
            _cards.value = null
            _cardListState.value = LiveCardListState.Loaded
            return
        }

        // 大会期間中の当日で試合のない日は空の一覧を表示する
        if (
            selectedItem.isTodaySchedule &&
            _isInTournamentSeason.value &&
            _seasonStatus.value.isNoGameDayType(selectedItem.dayType)
        ) {
            // Example: on today's schedule during a tournament season with KokuspoTournament
            // status and a NoBroadcast day, an empty list shows with type NoBroadcast. This check
            // comes before the updater list is reused.
            _cards.value = LocalLiveCardListItem.empty()
            _cardListState.value = LiveCardListState.Loaded
            _currentDayType.value = selectedItem.dayType
            return
        }

        // 大会期間中の当日分は updater が取得済みの一覧を使う
        val todayItem = _todayLiveScheduleUpdater.value?.liveScheduleOfToday?.value
        // The updater's list is reused only when its dayId equals the selected day; a list for
        // another day falls through to the later checks.
        if (
            selectedItem.isTodaySchedule &&
            todayItem?.dayId == selectedItem.id &&
            _isInTournamentSeason.value
        ) {
            _cards.value = todayItem
            _cardListState.value = LiveCardListState.Loaded
            // A non-empty list shows as a Normal day; an empty one keeps the selected day's type.
            if (todayItem?.isNotEmpty() == true) {
                _currentDayType.value = VkCalendar.Day.Type.Normal
                return
            }
            _currentDayType.value = selectedItem.dayType
            return
        }

        // Today in season with no updater list yet shows Loading without fetching; a later updater
        // emission re-runs updateDay through the init pipeline. Every other case, including past
        // days or off-season, fetches.
        if (selectedItem.isTodaySchedule && todayItem == null && _isInTournamentSeason.value) {
            _cardListState.value = LiveCardListState.Loading
        } else {
            updateDaySchedule(selectedItem, force)
        }
    }

    private suspend fun updateDaySchedule(day: LiveDayItem, force: Boolean) {
        // Skips the fetch when the cards shown already belong to this day, unless force is set.
        val cachedDayId = _cards.value?.dayId
        if (!force && cachedDayId == day.id) return
        fetchLiveDaySchedule(day)
    }

    private suspend fun fetchLiveDaySchedule(day: LiveDayItem) {
        // Set before the call, so the screen shows Loading until success or failure replaces it.
        _cardListState.value = LiveCardListState.Loading
        suspendRunCatching {
            getLiveDaySchedule(day.id)
        }.onSuccess { schedule ->
            val cards = schedule?.mapLocalLiveCardListItem(false, archiveRepo.getNonArchiveGameIdList())
            // A null schedule clears the previous cards and still ends Loading. The day type then
            // falls back to the selected day's type.
            _cards.value = cards
            _cardListState.value = LiveCardListState.Loaded
            if (cards?.isNotEmpty() == true) {
                _currentDayType.value = VkCalendar.Day.Type.Normal
            } else {
                _currentDayType.value = day.dayType
            }
        }.onFailure { e ->
            Timber.w(e)
            // On failure, the previous cards stay in _cards and only the list state becomes Error.
            _cardListState.value = LiveCardListState.Error
        }
    }

    /**
     * One-shot navigation and display requests, sent through _effect.
     */
    sealed interface Effect {
        data class ToLive(val info: LiveVideoInfo) : Effect
        data class ToArchive(val info: ArchiveVideoInfo) : Effect
        data class ToVod(val videoId: VkVideoId) : Effect
        data class ShowPhoto(val url: String) : Effect
        data object OpenFollowChooser : Effect
    }
}

/**
 * 配信休日を判定する
 *
 * @param seasonStatus シーズン状態
 * @param dayType 対象日付区分
 * @return true:配信休日, false:配信休日ではない
 */
internal fun VkSeasonStatus?.isNoGameDayType(dayType: VkCalendar.Day.Type): Boolean {
    // Example: a Postponed day counts as a no-game day only for statuses other than
    // NationalTournament, KokuspoTournament and Off; with NationalTournament it is shown as a
    // normal day.
    return when (this) {
        VkSeasonStatus.NationalTournament -> {
            // 全国大会開催中：休止日のみ休日として表示
            dayType == VkCalendar.Day.Type.RestDay
        }
        VkSeasonStatus.KokuspoTournament -> {
            // 国スポ開催中：休止日、配信なしも休日として表示
            dayType == VkCalendar.Day.Type.RestDay || dayType == VkCalendar.Day.Type.NoBroadcast
        }
        VkSeasonStatus.Off,
        null -> {
            false
        }
        else -> {
            // 上記以外：配信なし、休止日、延期を休日として表示
            dayType == VkCalendar.Day.Type.NoBroadcast || dayType == VkCalendar.Day.Type.RestDay ||
                dayType == VkCalendar.Day.Type.Postponed
        }
    }
}
