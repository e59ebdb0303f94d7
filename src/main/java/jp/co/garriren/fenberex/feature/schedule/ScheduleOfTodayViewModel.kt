/*
 * Builds the UI state for today's schedule dialog and routes its user events. Three upstream flows
 * (schedule updates, pickup updates and the section cache) each write into private state flows and
 * then signal `refreshEvents`. One debounced collector merges those values into the public
 * `state`. `fetch` marks the state as loading and triggers the remote loads. `handleEvent` moves
 * the dialog into its opening state and forwards item clicks to the analytics helpers. All
 * collectors start in `init` and run in `viewModelScope`, so they stop when the ViewModel is
 * cleared.
 */
package jp.co.garriren.fenberex.feature.schedule

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.feature.anyteam.service.usecase.NotificationAnalytics
import com.fenberex.feature.anyteam.service.usecase.PickupAnalytics
import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.feature.common_di.AppDiContainer
import jp.co.garriren.fenberex.feature.schedule.event.ScheduleOfTodayEvent
import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem
import jp.co.garriren.fenberex.feature.section.cache.SectionItemCacheProvider
import jp.co.garriren.fenberex.feature.superplay.item.SuperPlayItem
import jp.co.garriren.fenberex.legacy.utils.ScreenTitleHelper
import jp.co.garriren.fenberex.model.pickup.PickupEntry
import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday
import jp.co.garriren.fenberex.usecase.analytics.schedule.ScheduleAnalytics
import jp.co.garriren.fenberex.usecase.analytics.schedule.ScheduleAnalyticsUseCase
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewAction
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewAnalytics
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import jp.co.garriren.fenberex.usecase.anyteam.AnyTeamLinksUseCase
import jp.co.garriren.fenberex.usecase.pickup.PickupFlowUseCase
import jp.co.garriren.fenberex.usecase.schedule.ScheduleListUseCase
import jp.co.garriren.fenberex.usecase.schedule.ScheduleUpdatesUseCase
import jp.co.garriren.fenberex.usecase.schedule.ScheduleUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ScheduleOfTodayViewModel(
    application: Application,
    private val scheduleAnalytics: ScheduleAnalytics,
    private val pickupAnalytics: PickupAnalytics,
    private val notificationAnalytics: NotificationAnalytics,
    private val screenViewAction: ScreenViewAction,
    private val screenViewAnalytics: ScreenViewAnalytics,
) : AndroidViewModel(application) {

    /**
     * Each use case is resolved from the application's DI container once, when the ViewModel is
     * constructed.
     */
    private val scheduleUseCase: ScheduleUseCase = AppDiContainer.of(application).scheduleUseCase()
    private val scheduleUpdates: ScheduleUpdatesUseCase = AppDiContainer.of(application).scheduleUpdatesUseCase()
    private val pickupUpdates: PickupFlowUseCase = AppDiContainer.of(application).pickupFlowUseCase()
    private val scheduleListUseCase: ScheduleListUseCase = AppDiContainer.of(application).scheduleListUseCase()
    private val scheduleAnalyticsUseCase: ScheduleAnalyticsUseCase = AppDiContainer.of(application).scheduleAnalyticsUseCase()
    private val anyTeamLinksUseCase: AnyTeamLinksUseCase = AppDiContainer.of(application).anyTeamLinksUseCase()

    /**
     * These flows hold the latest input from each source. Only the refresh collector turns them
     * into `state`, so writing one without emitting on `refreshEvents` does not change the UI.
     */
    private val scheduleItemState = MutableStateFlow<ScheduleOfTodayItem?>(null)
    private val superPlayState = MutableStateFlow<List<SuperPlayItem>>(emptyList())
    private val selectedPickupState = MutableStateFlow<PickupEntry?>(null)
    private val currentTimeState = MutableStateFlow<Long?>(null)

    private val mutableState = MutableStateFlow(ScheduleOfTodayState())
    val state: StateFlow<ScheduleOfTodayState> = mutableState

    /**
     * Has no replay and carries no data. An emission only signals that some source changed and the
     * state should be rebuilt.
     */
    private val refreshEvents = MutableSharedFlow<Unit>()

    init {
        // Coalesces refresh requests before rebuilding the UI state
        refreshEvents
            .debounce(250)
            .onEach {
                Timber.d("updateStateEvent")
                // Each rebuild reads the current input values rather than the emitted item, so a
                // burst is merged into one update. For example, a schedule update followed 100 ms
                // later by a pickup update gives a single rebuild 250 ms after the second one. The
                // rebuild always sets `isLoading` back to false.
                mutableState.update { current ->
                    current.copy(
                        isLoading = false,
                        monthAndDay = scheduleItemState.value?.date.orEmpty(),
                        items = scheduleItemState.value,
                        scrollToScheduleEventId = currentTimeState.value,
                    )
                }
            }
            .launchIn(viewModelScope)

        scheduleUpdates()
            .onEach { schedule ->
                schedule ?: return@onEach
                scheduleItemState.value = ScheduleOfTodayItem(
                    date = schedule.date,
                    backgroundImageUrl = schedule.backgroundImageUrl,
                    pickupList = schedule.pickupList.map { pickup ->
                        ScheduleOfTodayItem.PickupItem(
                            id = pickup.id,
                            thumbnailUrl = pickup.thumbnailUrl,
                            tag = when (pickup.tag) {
                                ScheduleOfToday.Pickup.Tag.Live -> ScheduleOfTodayItem.PickupItem.ScheduleTag.Live
                                ScheduleOfToday.Pickup.Tag.Available -> ScheduleOfTodayItem.PickupItem.ScheduleTag.Available
                                ScheduleOfToday.Pickup.Tag.Preparing -> ScheduleOfTodayItem.PickupItem.ScheduleTag.Preparing
                                ScheduleOfToday.Pickup.Tag.None -> ScheduleOfTodayItem.PickupItem.ScheduleTag.None
                            },
                            url = pickup.url,
                            title = pickup.title,
                            competitionName = pickup.category,
                            startTime = pickup.startTime,
                        )
                    },
                    scheduleList = schedule.scheduleList.map { event ->
                        ScheduleOfTodayItem.ScheduleItem(
                            id = event.id,
                            startTime = event.startTime.withLeadingZeroIfNeeded(),
                            competitionName = event.competitionName,
                            title = event.title,
                            teams = event.caption,
                            destinationUrl = event.destinationUrl,
                        )
                    },
                    notificationList = schedule.notificationList.map { notification ->
                        ScheduleOfTodayItem.NotificationItem(
                            id = notification.id,
                            thumbnailUrl = notification.thumbnailUrl,
                            destinationUrl = notification.destinationUrl,
                            title = notification.title,
                            body = notification.body,
                            category = notification.category,
                            sentDate = notification.sentDate,
                        )
                    }
                )
                // Emitting after the assignment means the debounced rebuild sees the new item.
                refreshEvents.emit(Unit)
            }
            .launchIn(viewModelScope)

        pickupUpdates()
            .onEach { pickups ->
                pickups ?: return@onEach
                // The item id is the list position (0, 1, 2 and so on), while the pickup's own id
                // goes into `videoId`.
                superPlayState.value = pickups.mapIndexed { index, pickup ->
                    SuperPlayItem(
                        id = index,
                        title = pickup.title,
                        url = pickup.url,
                        videoId = pickup.id,
                        thumbnailUrl = pickup.thumbnailUrl,
                    )
                }
                refreshEvents.emit(Unit)
            }
            .launchIn(viewModelScope)

        (application as SectionItemCacheProvider).sectionCache().sectionItems
            .onEach {
                // An empty list keeps the previous selection, but a refresh is still requested.
                if (it.isNotEmpty()) {
                    selectedPickupState.value = it[0]
                }
                refreshEvents.emit(Unit)
            }
            .launchIn(viewModelScope)
    }

    fun closeSchedule() {
        Timber.d("closeSchedule")

        // This holds only the dialog part of the state. Returning early when it already reports a
        // close state stops a second close from restarting the transition.
        val currentState = mutableState.value.dialogState
        if (currentState.isCloseState) return
        Timber.d("closeSchedule update")
        mutableState.update {
            it.copy(dialogState = ScheduleOfTodayState.Dialog.StartClose)
        }
    }

    /**
     * The launch sets loading first, then runs the two loads one after the other. Each load
     * catches its own failures, so a failed schedule fetch still lets the links fetch and the
     * refresh run. Only a rethrown cancellation skips the final emit.
     */
    fun fetch() {
        viewModelScope.launch {
            mutableState.update {
                it.copy(isLoading = true)
            }
            // When both loads have returned, the refresh emit triggers the rebuild that clears
            // `isLoading`.
            fetchScheduleOfToday()
            fetchAnyTeamLinks()
            refreshEvents.emit(Unit)
        }
    }

    /**
     * The order of the checks matters because `TimeoutCancellationException` is a subtype of
     * `CancellationException`. Checking it first swallows timeouts silently instead of rethrowing
     * them and cancelling the caller. Real cancellation is rethrown, and any other error is logged
     * at info level.
     */
    private suspend fun fetchScheduleOfToday() {
        runCatching {
            scheduleUseCase.fetch(checkCacheValidation = true)
        }.onFailure { e ->
            if (e is TimeoutCancellationException) return@onFailure
            if (e is CancellationException) throw e
            Timber.i(e)
        }
    }

    /**
     * This uses the same order of cancellation checks as `fetchScheduleOfToday`, except that
     * timeouts are logged before being swallowed.
     */
    private suspend fun fetchAnyTeamLinks() {
        runCatching {
            anyTeamLinksUseCase.execute()
        }.onFailure { e ->
            if (e is TimeoutCancellationException) {
                Timber.i(e)
                return@onFailure
            }
            if (e is CancellationException) throw e
            Timber.i(e)
        }
    }

    /**
     * This always requests tracking, so opening through this entry point logs a screen view.
     */
    fun openDialog(activity: Activity) {
        handleEvent(ScheduleOfTodayEvent.OpenDialog(activity, true))
    }

    fun handleEvent(event: ScheduleOfTodayEvent) {
        when (event) {
            is ScheduleOfTodayEvent.OpenDialog -> {
                Timber.d("ScheduleEvent.OpenDialog")
                // The guard stops a repeated open request from logging analytics twice or
                // restarting the dialog transition.
                if (mutableState.value.dialogState.isOpenState) return
                // The screen title is set before `screenViewAction` and the screen-view event, so
                // that the tracked view uses this title.
                if (event.shouldTrack) {
                    ScreenTitleHelper.setScreenTitle(event.activity, "今日の予定 - ボタン")
                    screenViewAction()
                    screenViewAnalytics.events.log(ScreenViewEvents.ScheduleToday.OPEN)
                }
                Timber.d("ScheduleEvent.OpenDialog state update")
                mutableState.update {
                    it.copy(dialogState = ScheduleOfTodayState.Dialog.StartOpen)
                }
            }

            is ScheduleOfTodayEvent.PickupClick -> pickupAnalytics.onClick(
                url = event.item.url,
                title = event.item.title,
            )
            is ScheduleOfTodayEvent.NotificationClick -> notificationAnalytics.onClick(
                category = event.item.category,
                url = event.item.destinationUrl,
                title = event.item.title,
            )
            is ScheduleOfTodayEvent.ScheduleClick -> scheduleAnalytics.onClick(
                category = event.item.competitionName,
                url = event.item.destinationUrl,
                title = event.item.title,
            )
            // Storing the current time in milliseconds gives a new value on each request. The next
            // rebuild then copies it into `scrollToScheduleEventId`.
            ScheduleOfTodayEvent.ScrollToToday -> {
                viewModelScope.launch {
                    currentTimeState.emit(System.currentTimeMillis())
                    refreshEvents.emit(Unit)
                }
            }
        }
    }

    /**
     * Pads only strings of exactly four characters, for example "9:30" becomes "09:30". A
     * five-character string such as "10:15" is returned unchanged, as is any other length.
     */
    private fun String.withLeadingZeroIfNeeded(): String {
        return if (this.length == 4) {
            "0$this"
        } else {
            this
        }
    }
}
