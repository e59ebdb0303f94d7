/*
 * Shows a non-cancelable alert dialog built from intent extras. createIntent packs the URL, title,
 * message, date and push id into the intent, skipping empty strings. onCreate and onNewIntent both
 * route to showDialog, which reads the extras back, dismisses any dialog still showing, and keeps
 * the new one in a weak reference that onDestroy uses to dismiss it. The view model is fetched in
 * onCreate before the first dialog is built.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.fenberex.R;

import java.lang.ref.WeakReference;

import jp.co.garriren.fenberex.feature.push_notification.PushNotificationDialogViewModel;
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter;

/**
 * ダイアログ生成用透明Activity
 */
public class TransparentActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Adds the extra only when value is non-null and non-empty, so a reader's getStringExtra
     * returns null for it and showDialog falls back to its default strings.
     */
    public static void putExtraIfNotEmpty(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    /**
     * url is always put, even if empty. dialog_ok and dialog_cancel are passed null, so they are
     * never added and dialogs from this intent get the default button labels.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
     */
    public static Intent createIntent(Context context, @NonNull String url, String title, String message, String push_id, String date) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("url", url);
        putExtraIfNotEmpty(intent, "dialog_title", title);
        putExtraIfNotEmpty(intent, "dialog_msg", message);
        putExtraIfNotEmpty(intent, "dialog_ok", null);
        putExtraIfNotEmpty(intent, "dialog_cancel", null);
        putExtraIfNotEmpty(intent, "date", date);
        putExtraIfNotEmpty(intent, "push_id", push_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public PushNotificationDialogViewModel pushViewModel;
    public String targetUrl;
    /**
     * Weak, so this field alone does not keep a dialog alive. It starts empty, so the first
     * showDialog and an early onDestroy both see null.
     */
    public WeakReference<AlertDialog> dialogRef = new WeakReference<>(null);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushViewModel = new ViewModelProvider(this).get(PushNotificationDialogViewModel.class);
        showDialog();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so showDialog reads the new extras rather than those that
        // first launched the activity.
        setIntent(intent);
        showDialog();
    }

    public final void showDialog() {
        Intent intent = getIntent();
        if (getIntent() == null) {
            return;
        }
        TimeFormatter.update(this);
        targetUrl = getIntent().getStringExtra("url");

        String title = intent.getStringExtra("dialog_title");
        String msg = intent.getStringExtra("dialog_msg");
        String ok = intent.getStringExtra("dialog_ok");
        String cancel = intent.getStringExtra("dialog_cancel");

        // すでに表示中の場合は一度消す
        AlertDialog dialog = dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setMessage(msg != null ? msg : getString(R.string.app_name))
                .setPositiveButton(ok != null ? ok : getString(R.string.default_positive_button),
                        new PositiveButtonListener(this))
                .setNegativeButton(cancel != null ? cancel : getString(R.string.default_negative_button),
                        new NegativeButtonListener(this))
                .setCancelable(false);
        dialog = builder.create();
        // Stored before show so a later showDialog or onDestroy can find and dismiss this dialog.
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        AlertDialog dialog = dialogRef.get();
        // A showing dialog is dismissed before the activity goes, so its window is not left
        // attached to a destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
