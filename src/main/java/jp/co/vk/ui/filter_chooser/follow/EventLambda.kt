/*
 * Routes each FilterChooser event to the matching view model action, a suspend call per case.
 * Applying the checks hands closeEffect to applyAllCheck, and a screen show event is reported to
 * analytics.
 */
package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.ui.filter_chooser.FilterChooser
import jp.co.vk.ui.util.analytics.VkScreenEvent

private val FollowPrefectureAndSchoolViewModel.onEvent: suspend (FilterChooser.Event) -> Unit
    get() = { event ->
        when (event) {
            FilterChooser.Event.Reload -> reload()

            FilterChooser.Event.SyncFilterData -> syncFilterData()

            is FilterChooser.Event.SetPrefectureCheck -> setPrefectureCheck(event.prefectureCheck, event.isChecked)

            is FilterChooser.Event.ToggleSchoolGroupVisibility -> toggleKanaCapitalIndicesVisibility(event.prefectureCheck)

            is FilterChooser.Event.ToggleSchoolCheck -> toggleSchoolFiltersVisibility(event.capitalIndex)

            is FilterChooser.Event.SetSchoolCheck -> toggleSchoolCheck(event.schoolCheck, event.isChecked)

            FilterChooser.Event.ClearAllCheck -> clearAllCheck()

            // closeEffect is passed as a callback rather than called here, so applyAllCheck
            // decides whether and when Close is sent.
            FilterChooser.Event.ApplyCheck -> applyAllCheck { closeEffect() }

            is FilterChooser.Event.SetScreenShow -> if (event.isShowing) {
                // Only a show is logged; an event with isShowing false sends nothing.
                analytics.sendEvent(VkScreenEvent.RegisterAreaSchool)
            }
        }
    }
