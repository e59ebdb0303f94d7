/*
 * Applies one LiveSchedule.Event to a VkLiveScheduleViewModel by writing directly to its
 * underscore-prefixed flows and helpers. Each instance wraps a single event, and invoke runs the
 * one when-branch that matches it. Some branches only change state through flow update calls, and
 * some only call helper objects such as the month and day selectors, filter tab, bookmark toggle
 * or analytics sender. Others emit one-off navigation effects through _effect. Changing month or
 * day first collapses the region selector and clears the prefecture selection, so a region filter
 * never carries over to a new date.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.live_schedule.common.item.ExpandedRegionSelector
import jp.co.vk.ui.live_schedule.common.item.PrefectureSelection
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.live.LiveVideoInfo

import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Holds the event and the target view model, and does nothing until invoke is called.
 */
class VkLiveScheduleViewModelEvent(
    private val event: LiveSchedule.Event,
    private val viewModel: VkLiveScheduleViewModel,
) {
    /**
     * Is a suspend function because branches call _effect.send and other view-model helpers from a
     * coroutine.
     */
    suspend operator fun invoke() {
        when (event) {
            is LiveSchedule.Event.SetCurrentScreen -> viewModel._screen.update { event.screen }

            is LiveSchedule.Event.SetPlayingLiveId -> viewModel._playingLiveId.update { event.playingLiveId }
            // Resets the region state before stepping the month, so the next month opens
            // unfiltered with the selector closed.
            LiveSchedule.Event.ToNextMonth -> {
                viewModel._expandedRegionSelector.update { ExpandedRegionSelector(false) }
                viewModel._selectedPrefecture.update { PrefectureSelection(emptyList()) }
                viewModel._monthSelector.selectNextMonth()
            }

            // Mirrors ToNextMonth: applies the same region reset, then steps back one month.
            LiveSchedule.Event.ToPrevMonth -> {
                viewModel._expandedRegionSelector.update { ExpandedRegionSelector(false) }
                viewModel._selectedPrefecture.update { PrefectureSelection(emptyList()) }
                viewModel._monthSelector.selectPrevMonth()
            }

            is LiveSchedule.Event.SelectDay -> {
                // Applies the same reset as a month change, before the analytics event and the day
                // switch.
                viewModel._expandedRegionSelector.update { ExpandedRegionSelector(false) }
                viewModel._selectedPrefecture.update { PrefectureSelection(emptyList()) }
                // Logs the raw dayId value before the selection changes.
                viewModel._eventSender.sendTapDayEvent(event.dayId.value)
                viewModel._daySelector.selectDay(event.dayId)
            }

            LiveSchedule.Event.ReloadSelectedDay -> {
                // Reloading only re-runs the view model's updateDay with true; no selector or
                // filter state is touched.
                viewModel.updateDay(true)
            }

            is LiveSchedule.Event.SelectFilterTab -> {
                viewModel._filterTabSetting.updateTab(event.tab)
            }

            is LiveSchedule.Event.TapLocalCard -> {
                viewModel._eventSender.sendTapCardEvent(event.item)
                // Checks live before archive. An item that is neither still has its tap logged
                // above, but no effect is sent.
                if (event.item.isLive()) {
                    viewModel._effect.send(VkLiveScheduleViewModel.Effect.ToLive(LiveVideoInfo(event.item.id, event.item.dayId)))
                } else if (event.item.isArchive()) {
                    // Opens the archive with the item's movieId as the prioritized video, marked
                    // as a NoCut type.
                    viewModel._effect.send(
                        VkLiveScheduleViewModel.Effect.ToArchive(
                            ArchiveVideoInfo(
                                dayId = event.item.dayId,
                                gameId = event.item.id,
                                prioritizedVideoId = event.item.movieId,
                                additionalInfo = ArchiveVideoInfo.AdditionalInfo(
                                    videoType = ArchiveVideoInfo.VideoType.NoCut,
                                ),
                            )
                        )
                    )
                }
            }

            is LiveSchedule.Event.TapCardHighlight -> {
                // Returns early for a non-Game item or a null highlight id, so no analytics event
                // is sent in either case.
                val highlightVideoId =
                    (event.item as? LocalLiveCardItem.Game)?.highlightVideoId ?: return
                viewModel._eventSender.sendTapCardEvent(event.item, Param.CardType.Highlight)
                // The casts to Game below cannot fail, because any other item type has already
                // returned above.
                viewModel._effect.send(
                    VkLiveScheduleViewModel.Effect.ToArchive(
                        ArchiveVideoInfo(
                            dayId = (event.item as LocalLiveCardItem.Game).dayId,
                            gameId = (event.item as LocalLiveCardItem.Game).id,
                            prioritizedVideoId = highlightVideoId,
                            additionalInfo = ArchiveVideoInfo.AdditionalInfo(
                                videoType = ArchiveVideoInfo.VideoType.Highlight,
                            ),
                        )
                    )
                )
            }

            is LiveSchedule.Event.ToggleLocalCardBookmarkRegistration -> {
                // Passes both the item and the requested bookmark state, so the toggle receives
                // the target value rather than flipping blindly.
                viewModel._bookmarkToggle.toggleBookmark(event.item, event.bookmark)
            }

            is LiveSchedule.Event.SetScoreVisibility -> {
                // Logs the value, records analytics, then applies it, in that order.
                Timber.d("setScoreVisibility ${event.isVisible}")
                viewModel._eventSender.sendTapScoreVisibilitySwitch(event.isVisible)
                viewModel.setScoreVisibility(event.isVisible)
            }

            is LiveSchedule.Event.OpenFollowChooser -> {
                // Only the analytics event depends on fromRecommend. The same OpenFollowChooser
                // effect is sent either way.
                if (event.fromRecommend) {
                    viewModel._eventSender.sendTapOpenFollowAreaAndSchoolEvent()
                } else {
                    viewModel._eventSender.sendTapChangeFollowAreaAndSchoolEvent()
                }
                viewModel._effect.send(VkLiveScheduleViewModel.Effect.OpenFollowChooser)
            }

            is LiveSchedule.Event.NotifyScreenVisibility -> {
                viewModel._isScreenVisible.update { event.isVisible }
            }

            is LiveSchedule.Event.SelectPrefecture -> {
                // Toggles one prefecture. For example, with [A] selected, an event for A gives []
                // and an event for B gives [A, B].
                viewModel._selectedPrefecture.update {
                    val selected = viewModel._selectedPrefecture.value.prefectures.toMutableList()
                    if (selected.contains(event.name)) {
                        selected.remove(event.name)
                    } else {
                        selected.add(event.name)
                    }

                    PrefectureSelection(selected)
                }
            }

            // Empties the selection without changing whether the region selector is expanded.
            LiveSchedule.Event.ClearPrefecture -> {
                viewModel._selectedPrefecture.update { PrefectureSelection(emptyList()) }
            }

            is LiveSchedule.Event.ExpandRegionSelector -> {
                viewModel._expandedRegionSelector.update { ExpandedRegionSelector(event.expand) }
            }

            is LiveSchedule.Event.RegionSelectButtonTap -> {
                // The four Region…Tap branches only send analytics and change no state.
                viewModel._eventSender.sendRegionSelectButtonTap(
                    fromScreen = event.fromScreen,
                    date = event.date,
                    prefectures = event.prefectures,
                    total = event.total,
                )
            }

            is LiveSchedule.Event.RegionFilterTap -> {
                viewModel._eventSender.sendRegionFilterTap(
                    fromScreen = event.fromScreen,
                    date = event.date,
                    region = event.region,
                    prefecture = event.prefecture,
                    total = event.total,
                )
            }

            is LiveSchedule.Event.RegionClearTap -> {
                viewModel._eventSender.sendRegionClearTap(
                    fromScreen = event.fromScreen,
                    date = event.date,
                    prefectures = event.prefectures,
                    total = event.total,
                )
            }

            is LiveSchedule.Event.SelectedRegionFilterTap -> {
                // Omits region and total, so it relies on sendRegionFilterTap accepting those
                // arguments as optional.
                viewModel._eventSender.sendRegionFilterTap(
                    fromScreen = event.fromScreen,
                    date = event.date,
                    prefecture = event.prefecture,
                )
            }
        }
    }
}
