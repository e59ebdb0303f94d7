/*
 * Shows a month calendar of game days in a dialog whose controls all forward to a view model
 * shared with the host activity, and redraws itself from that model's uiState flow. onCreateDialog
 * inflates the layout, wires the clicks, refresh, day taps and team switcher to view model calls,
 * then collects state while the dialog is resumed. The close button and the back press both go
 * through animateDismiss, which plays a disappear animation before dismissing.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.DialogStatsNpbCalendarBinding
import jp.co.garriren.fenberex.legacy.fragments.extensions.viewBinding
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter

class StatsNpbCalendarDialog: DialogFragment() {
    companion object {
        val tag = StatsNpbCalendarDialog::class.simpleName
    }

    /**
     * Set when the closing animation starts and never reset, so repeated close taps or back
     * presses during the animation do not start a second disappear or dismiss.
     */
    private var isDismissing = false

    /**
     * Comes from activityViewModels, so this is the same instance the host activity and its other
     * fragments receive.
     */
    private val viewModel: StatsNpbCalendarViewModel by activityViewModels()

    private var binding: DialogStatsNpbCalendarBinding by viewBinding()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = ComponentDialog(context, R.style.StatsTopCalendarTheme)

        binding = DialogStatsNpbCalendarBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)
        // This callback takes over back presses from the default dismiss, so the back key also
        // plays the closing animation.
        dialog.onBackPressedDispatcher.addCallback(backPressedCallback)

        binding.close.setOnClickListener {
            animateDismiss()
        }

        binding.prevMonth.setOnClickListener {
            viewModel.prevMonth()
        }

        binding.nextMonth.setOnClickListener {
            viewModel.nextMonth()
        }

        binding.calendar.onClickGameDay = { day ->
            viewModel.selectDay(day)
        }

        binding.switcher.onClickSwitchListener = {
            viewModel.selectTeam(it)
        }

        binding.refresh.setOnRefreshListener {
            viewModel.refresh()
        }

        dialog.lifecycleScope.launch {
            // Collection runs only while the dialog is RESUMED and restarts on each resume, which
            // re-renders the latest state then.
            dialog.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect { state ->
                    binding.refresh.isRefreshing = state.isRefreshing

                    binding.yearMonth.text = DateTimeFormatter.ofPattern("yyyy年MM月").format(state.yearMonth)

                    // Month buttons are only shown while the displayed month is inside the selectable range
                    val firstBoundary = state.range.first
                    val lastBoundary = state.range.second
                    // True only when the first boundary is an earlier month. With first boundary
                    // 2023-03, showing 2023-04 enables the button, while showing 2023-03 hides it.
                    val isPrevMonthButtonEnable = firstBoundary.year < state.yearMonth.year || (firstBoundary.year == state.yearMonth.year && firstBoundary.month.compareTo(state.yearMonth.month) < 0)
                    // INVISIBLE keeps the button's space, so the month header does not shift when
                    // the button hides.
                    binding.prevMonth.visibility = if (isPrevMonthButtonEnable) View.VISIBLE else View.INVISIBLE
                    binding.prevMonth.isEnabled = isPrevMonthButtonEnable
                    // Equivalent to the last boundary being a later month. With last boundary
                    // 2023-10, showing 2023-09 enables the button, while showing 2023-10 hides it.
                    val isNextMonthButtonEnable = !(lastBoundary.year <= state.yearMonth.year && (lastBoundary.year != state.yearMonth.year || lastBoundary.month.compareTo(state.yearMonth.month) <= 0))
                    binding.nextMonth.visibility = if (isNextMonthButtonEnable) View.VISIBLE else View.INVISIBLE
                    binding.nextMonth.isEnabled = isNextMonthButtonEnable

                    binding.calendar.updateCalendar(state.yearMonth, state.selectedItem, state.items)

                    if (state.selectedItem != null) {
                        binding.iconDescription.visibility = View.VISIBLE
                        // A colour string that fails to parse is logged and replaced by white
                        // instead of ending the collection.
                        binding.homeIcon.card.setCardBackgroundColor(try {
                            Color.parseColor(state.selectedItem.cardColor)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Color.WHITE
                        })
                        binding.homeIcon.text.setTextColor(try {
                            Color.parseColor(state.selectedItem.textColor)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Color.WHITE
                        })
                    } else {
                        binding.iconDescription.visibility = View.GONE
                    }

                    binding.switcher.setItems(state.teams)
                }
            }
        }

        // Starts the appear animation on the root view once the dialog reaches STARTED.
        dialog.lifecycleScope.launchWhenStarted {
            binding.root.appear()
        }

        return dialog
    }

    /**
     * The close button and the back callback share this method, so both take the same animated
     * path to dismiss().
     */
    private fun animateDismiss() {
        if (isDismissing) return
        isDismissing = true

        binding.root.disappear { dismiss() }
    }

    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            animateDismiss()
        }
    }
}
