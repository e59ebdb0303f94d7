/*
 * Helpers that connect the today-schedule dialog to ScheduleOfTodayViewModel. setupSchedule
 * attaches the click listeners and collects vm.state in the activity's lifecycleScope. Each
 * emitted state is passed to the dialog, and the dialog state decides what runs: StartOpen plays a
 * slide-up animation and StartClose hands off to closeDialog. closeDialog slides the dialog down,
 * writing Closing and then Close back into the view model's mutable state. handleScheduleClick
 * sends a URL either to RedirectHandler or to a TimeFormatter opener.
 */
package jp.co.garriren.fenberex.feature.schedule

import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import jp.co.garriren.fenberex.core.utils.anim.AnimationListenerAdapter
import jp.co.garriren.fenberex.feature.live.video.brightcove.VideoClickListener
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayState.Dialog
import jp.co.garriren.fenberex.feature.schedule.event.ScheduleEvent
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.legacy.redirect.handler.RedirectHandler
import jp.co.garriren.fenberex.legacy.utils.ScreenTitleHelper
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import timber.log.Timber

fun closeDialog(vm: ScheduleOfTodayViewModel, dialog: TodayScheduleDialog) {
    val listener = object : AnimationListenerAdapter() {
        override fun onAnimationStart(animation: Animation?) {
            vm.mutableState.update { it.copy(dialogState = Dialog.Closing) }
        }

        // Runs when the 300 ms slide-down finishes; writing Close here lets observers of vm.state
        // know the dialog has fully left the screen.
        override fun onAnimationEnd(animation: Animation) {
            // The AnimationSet does not keep its final transform, so the view would jump back into
            // place without being hidden here.
            dialog.visibility = View.INVISIBLE
            vm.mutableState.update { it.copy(dialogState = Dialog.Close) }
        }
    }
    // Passing true makes the child translation use the set's interpolator.
    val set = AnimationSet(true)
    // swipe down
    set.addAnimation(TranslateAnimation(
        0.0f,
        0.0f,
        0.0f,
        dialog.height.toFloat()
    ).apply {
        duration = 300
    })
    set.setAnimationListener(listener)
    dialog.startAnimation(set)
}

fun handleScheduleClick(
    activity: FragmentActivity,
    model: ScheduleOfTodayViewModel,
    url: String,
    onDone: () -> Unit
) {
    // When RedirectHandler takes the URL, RedirectHandled is sent only if parsing reports it
    // handled, and onDone is not called on this path.
    if (RedirectHandler.canHandle(url)) {
        val resultBoolean = RedirectHandler.parse(Uri.parse(url)).handled
        if (resultBoolean) {
            model.onEvent(ScheduleEvent.RedirectHandled)
        }
    } else {
        // This match is case-sensitive, so a differently cased host falls through to openUrl.
        if (url.contains("exampleportal", false)) {
            val alias = TimeFormatter.getCompetitionAlias(url)
            TimeFormatter.openCompetition(activity, alias)
        } else {
            TimeFormatter.openUrl(activity, url)
        }
        // onDone runs only after the URL has been opened outside RedirectHandler.
        onDone()
    }
}

fun FragmentActivity.setupSchedule(
    dialog: TodayScheduleDialog?,
    vm: ScheduleOfTodayViewModel,
    getUiState: ((ScheduleOfTodayState) -> Unit)? = null,
    onCloseCallback: ((Boolean) -> (Unit))? = null
) {
    // With a null dialog, no listeners are attached and the state is never collected.
    dialog ?: return
    dialog.setOnClickClose(VideoClickListener(1, vm, onCloseCallback))
    dialog.setOnClickPickupItem(PickupItemClickListener(vm, this, dialog, onCloseCallback))
    dialog.setOnClickScheduleItem(ScheduleItemClickListener(vm, this, dialog, onCloseCallback))
    dialog.setOnClickNotificationItem(NotificationItemClickListener(vm, this, dialog, onCloseCallback))
    // Collection runs until lifecycleScope is cancelled, and each emission updates the dialog
    // before any animation starts.
    vm.state.onEach { state ->
        // ダイアログのステートの変更を監視して処理を行う
        Timber.d(state.dialogState.toString())
        // dialogに状態を渡す
        dialog.updateState(state)
        when (state.dialogState) {
            Dialog.StartOpen -> {
                ScreenTitleHelper.setTabTitle(this, "今日の予定 - ポップアップ")
                val openListener = UiState(vm, dialog)
                val set = AnimationSet(true)
                // swipe up
                set.addAnimation(
                    TranslateAnimation(
                        0.0f,
                        0.0f,
                        dialog.height.toFloat(),
                        0.0f
                    ).apply {
                        duration = 300
                    }
                )
                set.setAnimationListener(openListener)
                dialog.startAnimation(set)
            }

            Dialog.StartClose -> {
                closeDialog(vm, dialog)
            }

            else -> {
                // nothing
            }
        }
        // Called for every state, including those the when ignores, after the dialog has been
        // updated.
        getUiState?.invoke(state)
    }.launchIn(lifecycleScope)
}
