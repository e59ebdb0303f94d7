package jp.co.garriren.fenberex.legacy.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import jp.co.garriren.fenberex.activities.NetworkActivity
import java.lang.ref.WeakReference

/** Holds the one dialog a screen shows at a time; [listener] forgets it once it is dismissed. */
open class DialogHelperBase(val activity: Activity) {
    @JvmField
    var dialogRef: WeakReference<Dialog> = WeakReference(null)

    @JvmField
    var listener: DialogInterface.OnDismissListener = DialogResetListener(this)
}

/** Forgets the helper's dialog when it is dismissed. */
class DialogResetListener(private val helper: DialogHelperBase) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        helper.dialogRef = WeakReference(null)
    }
}

/** The loading indicator of a screen: a spinner in a dialog that can't be cancelled. */
class DialogHelper(activity: Activity) : DialogHelperBase(activity) {

    fun showProgress() {
        if (activity.isFinishing || dialogRef.get()?.isShowing == true) return
        val dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener(listener)
        }
        dialogRef = WeakReference(dialog)
        dialog.show()
    }

    fun hideProgress() {
        dialogRef.get()?.takeIf { it.isShowing }?.dismiss()
    }
}

/** Shows the screen's loading indicator while its loading state is true (mode 1: the progress dialog). */
class ConnectionObserver(private val activity: NetworkActivity, private val mode: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val helper = activity.dialogHelper ?: return
        if (mode == 1 && value) helper.showProgress() else helper.hideProgress()
    }
}
