/*
 * Keeps the activity's screen from turning off while the observed lifecycle lives. The flag is
 * added on create and cleared on destroy, and then the observer removes itself so it does not stay
 * registered.
 */
package jp.co.garriren.fenberex.feature.live.video

import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class KeepScreenOnObserver(
        private val activity: AppCompatActivity
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        owner.lifecycle.removeObserver(this)
    }
}
