/*
 * Two button listeners for the push dialog that TransparentActivity shows. Each holds that
 * activity and finishes it once it has handled the click. The OK listener reads the activity's
 * targetUrl and the intent's dialog extras and reports them to the push view model. It then hands
 * the URL to the redirect handler and falls back to the web view screen.
 */
package jp.co.garriren.fenberex.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import jp.co.garriren.fenberex.feature.push_notification.PushNotificationDialogViewModel;
import jp.co.garriren.fenberex.feature.web.WebviewActivity;
import jp.co.garriren.fenberex.legacy.redirect.handler.RedirectHandler;

/** The push dialog's OK: the push counts as opened, and its URL opens (through the app's redirect, else in the browser screen). */
class PositiveButtonListener implements DialogInterface.OnClickListener {
    private final TransparentActivity activity;

    PositiveButtonListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = activity.targetUrl;
        activity.pushViewModel.onEvent(new PushNotificationDialogViewModel.Event.OpenPushNotification(
                url,
                activity.getIntent().getStringExtra("dialog_title"),
                activity.getIntent().getStringExtra("dialog_msg"),
                activity.getIntent().getStringExtra("date"),
                activity.getIntent().getStringExtra("push_id")));
        // A null or empty URL opens nothing. A URL goes to WebviewActivity only when redirect
        // returns false, meaning the handler did not take it.
        if (!TextUtils.isEmpty(url) && !RedirectHandler.getInstance().redirect(activity, url)) {
            activity.startActivity(WebviewActivity.Launcher.INSTANCE.createIntent(activity, url));
        }
        // The activity finishes in every case, whether or not a screen was started.
        activity.finish();
    }
}

/** The push dialog's cancel: the dialog and its screen close. */
class NegativeButtonListener implements DialogInterface.OnClickListener {
    private final TransparentActivity activity;

    NegativeButtonListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
