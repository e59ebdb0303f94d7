/*
 * Adds loading state and no-connection feedback to activities. A LiveData boolean records whether
 * loading is shown; it is observed for the activity's lifetime and can be written from any thread.
 * Connection loss can be shown as a toast or as a modal dialog. The dialog's reconnect button
 * calls the overridable onNetworkRetry, and its close button finishes the activity.
 */
package jp.co.garriren.fenberex.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.fenberex.R;

import java.lang.ref.WeakReference;

import jp.co.garriren.fenberex.legacy.dialog.ConnectionObserver;
import jp.co.garriren.fenberex.legacy.dialog.DialogHelper;
import jp.co.garriren.fenberex.legacy.dialog.DialogHelperBase;
import jp.co.garriren.fenberex.legacy.dialog.DialogResetListener;

public class NetworkActivity extends UndoActivity {
    public static final int DEFAULT_FLAGS = 0;

    public MutableLiveData<Boolean> connectionState = new MutableLiveData<>();
    /**
     * Weak, so this field does not keep the dialog alive; once the reference is cleared,
     * showNoConnectionDialog builds a new dialog.
     */
    public WeakReference<AlertDialog> noConnectionDialog = new WeakReference<>(null);

    public DialogHelper dialogHelper;

    public Toast toast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogHelper = new DialogHelper(this);

        // Bound to this activity's lifecycle, so updates stop once the activity is destroyed.
        connectionState.observe(this, new ConnectionObserver(this, 1));
    }

    @Override
    public void onDestroy() {
        final AlertDialog connectionDialog = noConnectionDialog.get();
        if (connectionDialog != null && connectionDialog.isShowing()) {
            // Dismissed here because a dialog still showing when its activity is destroyed leaks
            // its window.
            connectionDialog.dismiss();
        }
        super.onDestroy();
        this.dialogHelper = null;
    }


    //region Methods for subclasses
    public final void resetDialog() {
        final DialogHelperBase helper = this.dialogHelper;
        if (helper != null) {
            final Dialog dialog = helper.dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Gives the helper a fresh listener and clears its dialog reference, so the next
            // dialog starts clean.
            helper.listener = new DialogResetListener(helper);
            helper.dialogRef = new WeakReference<>(null);
        }
    }

    /**
     * Empty by default; subclasses override it to retry their request when reconnect is pressed.
     */
    public void onNetworkRetry() {
    }


    public final void hideLoading() {
        // setValue must run on the main thread. From other threads, postValue queues the change
        // for the main thread, so the new value appears only later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            connectionState.setValue(Boolean.FALSE);
        } else {
            connectionState.postValue(Boolean.FALSE);
        }
    }

    public final void showLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            connectionState.setValue(Boolean.TRUE);
        } else {
            connectionState.postValue(Boolean.TRUE);
        }
    }

    public final boolean isLoading() {
        final Boolean state = connectionState.getValue();
        // No value yet counts as not loading.
        return (state != null && state);
    }

    public final void showNoConnectionToast() {
        if (toast != null) {
            // Cancels the previous toast so repeated failures replace it instead of queuing.
            toast.cancel();
        }

        toast = Toast.makeText(this, R.string.msg_no_connection, Toast.LENGTH_SHORT);
        toast.show();
    }

    public final void showNoConnectionDialog() {
        // No dialog is shown for an activity that is closing.
        if (isFinishing()) return;

        if (noConnectionDialog.get() == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.msg_no_connection)
                    .setCancelable(false)
                    .setPositiveButton(R.string.reconnect, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onNetworkRetry();
                        }
                    })
                    .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            noConnectionDialog = new WeakReference<>(builder.create());
        }

        final AlertDialog dialog = noConnectionDialog.get();
        // Skips show when the dialog is already visible, so repeated calls do not stack dialogs.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    //endregion

}
