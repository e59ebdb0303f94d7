package jp.co.garriren.fenberex.activities

import android.app.Activity
import android.view.View

/** A screen's back button: closes the screen (mode 1), or steps back as the system back key does (other modes). */
class BackButtonListener(private val activity: Activity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 1 || activity !is androidx.activity.ComponentActivity) activity.finish()
        else activity.onBackPressedDispatcher.onBackPressed()
    }
}
