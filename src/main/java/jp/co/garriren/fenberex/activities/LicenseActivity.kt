/*
 * Shows the license screen inside the toolbar host: onCreate styles the title centered, bold and
 * white on a black toolbar, then puts a LicenseFragment in the content area through showFragment,
 * and onResume records a screen view on every return to the foreground.
 */
package jp.co.garriren.fenberex.activities

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.fenberex.R
import jp.co.garriren.fenberex.legacy.fragments.LicenseFragment
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger

/**
 * ライセンスページ
 */
class LicenseActivity : ToolbarActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.license))
        titleView.gravity = Gravity.CENTER
        // The unit is COMPLEX_UNIT_PX because getDimensionPixelSize has already converted the
        // dimension to pixels, so treating it as sp would scale it twice.
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.setting_activity_title_textsize).toFloat()
        )
        titleView.setTypeface(null, Typeface.BOLD)
        titleView.setTextColor(ContextCompat.getColor(this, android.R.color.white))

        findViewById<ViewGroup>(R.id.toolbar).setBackgroundResource(android.R.color.black)

        showFragment(LicenseFragment())
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView("その他_ライセンス", "/license/")
    }
}
