/*
 * Hosts either the settings list or the FAQ screen under a restyled toolbar. onCreate styles the
 * title, toolbar and back icon, then reads the "typeSetting" extra to choose the fragment and
 * title. onResume logs a screen view.
 */
package jp.co.garriren.fenberex.legacy.settings

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.fenberex.R
import jp.co.garriren.fenberex.activities.ToolbarActivity
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger

/**
 * Display setting and help screen.
 */
class SettingActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.gravity = Gravity.CENTER
        // getDimensionPixelSize already converts to whole pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        val titleSize = resources
                .getDimensionPixelSize(R.dimen.setting_activity_title_textsize)
                .toFloat()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        titleView.setTypeface(null, Typeface.BOLD)
        titleView.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        findViewById<ViewGroup>(R.id.toolbar).setBackgroundResource(android.R.color.black)
        findViewById<ImageView>(R.id.btn_back_img).setImageResource(R.drawable.ic_header_arrow_back)

        // Missing extras and a missing key both leave 0, because getInt also defaults to 0, and 0
        // selects the settings screen.
        var typeSetting = 0
        val extras = intent.extras
        if (extras != null) {
            typeSetting = extras.getInt("typeSetting")
        }
        // Only 0 and 2 are handled. Any other value, such as 1, shows no fragment and leaves the
        // title as it was.
        when (typeSetting) {
            0 -> {
                val fragment = SettingsFragment()
                val titleRes = R.string.settings
                showFragment(fragment)
                setTitle(titleRes)
            }
            2 -> {
                val fragment = FaqFragment()
                val titleRes = R.string.setting_qa
                showFragment(fragment)
                setTitle(titleRes)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, so each return logs a new
        // view.
        AnalyticsLogger.logScreenView("お問い合わせページ", "/contact/")
    }
}
