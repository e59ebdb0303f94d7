package jp.co.garriren.fenberex.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import jp.co.garriren.fenberex.feature.common_event.CommonEventViewModel.UpdateState

/** Lets [UndoActivity.backPressedCallback] pop the back stack only while the stack holds a fragment. */
class BackStackChangeListener(private val activity: UndoActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        activity.backPressedCallback.isEnabled = activity.supportFragmentManager.backStackEntryCount > 0
    }
}

/** The update dialog's button: opens the store page of the update. */
class UpdateClickListener(private val appUpdate: UpdateState, private val activity: UndoActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.updateDialog = null
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.storeUrl))) }
    }
}

/** The app-setting (maintenance) dialog's button: closes the dialog so the next state can show it again. */
class OkClickListener(private val activity: UndoActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.eventDialog = null
    }
}
