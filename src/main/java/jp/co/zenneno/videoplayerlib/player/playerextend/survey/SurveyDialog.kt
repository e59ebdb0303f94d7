/*
 * Shows a survey as a dialog, sends its answers through a presenter, and reports how it closed to
 * a listener. onCreateView inflates the layout, creates the presenter with this view, and wires
 * each spinner, radio button and button to a presenter setter or action. The presenter answers
 * through enableSendButton and finishSendSurvey. dismissType is set by onCancel, by the close
 * button or by finishSendSurvey, always before the dialog closes, and onDismiss reads it once to
 * save the skip time and call the listener. onStart sizes the window from the screen's physical
 * diagonal.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.survey

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo
import jp.co.zenneno.videoplayerlib.player.playerextend.survey.contract.SurveyDialogContract

import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt

/**
 * アンケート画面用ダイアログ
 */
class SurveyDialog : DialogFragment(), SurveyDialogContract.View {

    /**
     * Assigned in onCreateView before initUi, because every UI callback wired there calls it.
     */
    private lateinit var presenter: SurveyDialogContract.Presenter

    private lateinit var birthYearSpinner: Spinner
    private lateinit var birthMonthSpinner: Spinner
    private lateinit var maleRadioButton: RadioButton
    private lateinit var femaleRadioButton: RadioButton
    private lateinit var otherRadioButton: RadioButton
    private lateinit var prefectureSpinner: Spinner
    private lateinit var sendButton: Button
    private lateinit var termsOfServiceTextView: TextView
    private lateinit var closeButton: ImageButton

    /**
     * Set by the host. When it is null, a skip time is still saved on dismiss but nothing is
     * notified.
     */
    var listener: SurveyDialogListener? = null

    /**
     * Why the dialog is closing. It must be set before dismiss() runs, because onDismiss reads it.
     * If the dialog closes any other way it stays NONE, and onDismiss then does nothing.
     */
    private var dismissType: DismissType =
        DismissType.NONE

    enum class DismissType {
        NONE,
        OUTSIDE_TAP,
        CLOSE_BUTTON_TAP,
        SEND_SURVEY_INFO_SUCCESS,
        /**
         * No branch in onDismiss handles this value, so a failed send closes the dialog without
         * saving a skip time or calling the listener.
         */
        SEND_SURVEY_INFO_FAILED
    }

    companion object {
        const val TAG_SURVEY_DIALOG = "surveyDialog"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bc_extend_func_survey, container, true)
        // Created before initUi so the spinner and button callbacks never reach an uninitialized
        // lateinit.
        presenter = SurveyDialogPresenter(
            this
        )
        initUi(view)

        return view
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it can be resized here.
        dialogViewResize()
    }

    // ダイアログ外部がタップされた時
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // For a cancelled dialog this runs before onDismiss, so onDismiss sees OUTSIDE_TAP.
        dismissType = DismissType.OUTSIDE_TAP
    }

    // ダイアログがdismissされた時
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only the two skip cases save the skip time. A successful send only notifies the
        // listener, and NONE and FAILED return without any effect.
        when (dismissType) {
            DismissType.OUTSIDE_TAP -> {
                // ダイアログ外部がタップされた時
                SurveyInfo.getInstance(contextFromView).saveSurveySkipTime()
                listener?.clickSurveyDialogOutside()
            }
            DismissType.CLOSE_BUTTON_TAP -> {
                // 閉じるボタンが押された時
                SurveyInfo.getInstance(contextFromView).saveSurveySkipTime()
                listener?.clickSurveyCloseButton()
            }
            DismissType.SEND_SURVEY_INFO_SUCCESS -> {
                // 正常送信された時
                listener?.finishSendSurveyInfo()
            }
            else -> return
        }
    }

    override val contextFromView: Context
        get() = requireContext()

    override fun enableSendButton() {
        sendButton.isEnabled = true
    }

    override fun finishSendSurvey(isSuccess: Boolean) {
        // The answer can arrive after the dialog has been closed; then there is nothing to dismiss.
        if (!isAdded) return
        // The type must be stored before dismiss(), since onDismiss branches on it.
        dismissType = if (isSuccess) {
            DismissType.SEND_SURVEY_INFO_SUCCESS
        } else {
            DismissType.SEND_SURVEY_INFO_FAILED
        }
        dismiss()
    }

    private fun initUi(view: View) {
        // The send button is set up first, so it is already disabled when the inputs are wired.
        initSendButton(view)
        initBirthYearSpinner(view)
        initBirthMonthSpinner(view)
        initGenderRadioButton(view)
        initPrefectureSpinner(view)
        initTermsOfServiceTextView(view)
        initCloseButton(view)
    }

    private fun initBirthYearSpinner(view: View) {
        val birthYearList = resources.getStringArray(R.array.birth_year_items)
        val birthYearSpinnerAdapter = SurveyDialogSpinnerAdapter(contextFromView, birthYearList)
        birthYearSpinner = view.findViewById(R.id.bc_birth_year_spinner)

        birthYearSpinner.adapter = birthYearSpinnerAdapter
        birthYearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (view != null) {
                    // The value sent is the text shown in the selected row, not the array entry
                    // read directly.
                    val textView: TextView = view.findViewById(R.id.survey_item_tv)
                    // Position 0 never reaches the presenter. This includes the spinner's initial
                    // selection callback, and choosing position 0 again does not clear a year
                    // already set.
                    if (position > 0) {
                        presenter.setBirthYear(textView.text.toString())
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // nothing
            }
        }
    }

    private fun initBirthMonthSpinner(view: View) {
        val birthMonthList = resources.getStringArray(R.array.birth_month_items)
        val birthMonthSpinnerAdapter = SurveyDialogSpinnerAdapter(contextFromView, birthMonthList)
        birthMonthSpinner = view.findViewById(R.id.bc_birth_month_spinner)

        birthMonthSpinner.adapter = birthMonthSpinnerAdapter
        birthMonthSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (view != null) {
                    val textView: TextView = view.findViewById(R.id.survey_item_tv)
                    if (position > 0) {
                        // Same rule as the birth year: position 0 is ignored and the row's
                        // displayed text is sent.
                        presenter.setBirthMonth(textView.text.toString())
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // nothing
            }
        }
    }

    private fun initGenderRadioButton(view: View) {
        maleRadioButton = view.findViewById(R.id.bc_male_radio_button)
        femaleRadioButton = view.findViewById(R.id.bc_female_radio_button)
        otherRadioButton = view.findViewById(R.id.bc_other_radio_button)
        // Each handler sets its own button and clears the other two, so after any click exactly
        // one of the three is checked.
        maleRadioButton.setOnClickListener {
            // The presenter receives the fixed strings "male", "female" or "other", not the button
            // labels.
            presenter.setGender("male")
            maleRadioButton.isChecked = true
            femaleRadioButton.isChecked = false
            otherRadioButton.isChecked = false
        }
        femaleRadioButton.setOnClickListener {
            presenter.setGender("female")
            maleRadioButton.isChecked = false
            femaleRadioButton.isChecked = true
            otherRadioButton.isChecked = false
        }
        otherRadioButton.setOnClickListener {
            presenter.setGender("other")
            maleRadioButton.isChecked = false
            femaleRadioButton.isChecked = false
            otherRadioButton.isChecked = true
        }
    }

    private fun initPrefectureSpinner(view: View) {
        val prefectureList = resources.getStringArray(R.array.jp_prefecture_items)
        val birthMonthSpinnerAdapter = SurveyDialogSpinnerAdapter(contextFromView, prefectureList)
        prefectureSpinner = view.findViewById(R.id.bc_prefecture_spinner)

        prefectureSpinner.adapter = birthMonthSpinnerAdapter
        prefectureSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (view != null) {
                    val textView: TextView = view.findViewById(R.id.survey_item_tv)
                    if (position > 0) {
                        // Same position 0 rule as the birth spinners, applied to the prefecture
                        // list.
                        presenter.setPrefecture(textView.text.toString())
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // nothing
            }
        }
    }

    private fun initSendButton(view: View) {
        sendButton = view.findViewById(R.id.bc_survey_send_btn)
        // It stays disabled until enableSendButton is called. A click only asks the presenter to
        // send, and the result comes back through finishSendSurvey.
        sendButton.isEnabled = false
        sendButton.setOnClickListener { presenter.sendSurvey() }
    }

    private fun initTermsOfServiceTextView(view: View) {
        termsOfServiceTextView = view.findViewById(R.id.bc_survey_terms_of_service_tv)
        termsOfServiceTextView.setOnClickListener {
            // Opens the survey web view activity with no extras, on top of the dialog.
            startActivity(
                Intent(
                    contextFromView,
                    SurveyWebViewActivity::class.java
                )
            )
        }
    }

    private fun initCloseButton(view: View) {
        closeButton = view.findViewById(R.id.bc_survey_close_btn)
        closeButton.setOnClickListener {
            // Marked before dismiss() so that onDismiss saves the skip time and calls
            // clickSurveyCloseButton.
            dismissType = DismissType.CLOSE_BUTTON_TAP
            dismiss()
        }
    }

    // ダイアログの大きさの調整
    private fun dialogViewResize() {
        // If the dialog has no window yet, the layout is left unchanged.
        dialog?.window?.let { window ->
            val point = Point()
            val defaultDisplay = window.windowManager.defaultDisplay
            defaultDisplay.getSize(point)

            val displayWidth = point.x
            // Clears the window background so only the inflated layout's own background shows.
            window.setBackgroundDrawableResource(android.R.color.transparent)

            val inch: Double = getDeviceInch()
            // The rounded diagonal picks the width fraction. For example, a diagonal of 6.44
            // rounds to 6, giving 0.95; 7 or 8 inches gives 0.65; 9 or more gives 0.5.
            val devideWindowWidth: Double = when {
                (round(inch)) <= 6.0 -> 0.95
                (round(inch) in 7.0..8.0) -> 0.65
                (round(inch) >= 9.0) -> 0.5
                else -> 1.0
            }

            // For example, a 1080 px wide display at 0.95 gives a 1026 px wide dialog, with height
            // following the content.
            val sw = (displayWidth * devideWindowWidth).toInt()
            window.setLayout(sw, WindowManager.LayoutParams.WRAP_CONTENT)

            window.setGravity(Gravity.CENTER)
        }
    }

    // 端末のインチを計算
    private fun getDeviceInch(): Double {
        val metrics = DisplayMetrics()
        val wm = contextFromView.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Uses the default display's metrics, including its physical pixels per inch on each axis.
        wm.defaultDisplay.getMetrics(metrics)

        val widthPixels: Int = metrics.widthPixels
        val heightPixels = metrics.heightPixels

        val widthDpi = metrics.xdpi
        val heightDpi = metrics.ydpi

        // Each side in inches is its pixels divided by that axis's dpi. For example, 1080/400 =
        // 2.7 and 2340/400 = 5.85, so the diagonal is sqrt(7.29 + 34.2225) ≈ 6.44.
        val widthInches = widthPixels.toDouble() / widthDpi
        val heightInches = heightPixels.toDouble() / heightDpi

        val diagonalInches = sqrt(
            widthInches.pow(2.0) + heightInches.pow(2.0)
        )

        return diagonalInches
    }
}
