/*
 * Settings detail screen: it restyles the inherited title bar and toolbar, then reads the integer
 * extra typeSetting to choose what to show. Value 0 shows SettingsFragment, 1 shows
 * NotificationSettingFragment when Util.areNotificationsEnabled2 passes and an alert dialog
 * otherwise, and 2 shows QaFragment; any other value adds no fragment. The bottom tab is hidden in
 * every case.
 */
package jp.co.garriren.fenberex.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.fenberex.R;

import java.lang.ref.WeakReference;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.activities.DetailsActivity;

import app.core.client.feature.notification.setting.NotificationSettingFragment;
import app.core.client.feature.settings.NotificationNegativeListener;
import app.core.client.feature.settings.NotificationPositiveListener;
import app.core.client.feature.settings.QaFragment;
import app.core.client.feature.settings.SettingsFragment;

public class SettingActivity extends DetailsActivity {

    /**
     * Held only weakly, so this field alone does not keep a dialog alive; get() may return null
     * and each use must check it.
     */
    public WeakReference<Dialog> notificationDialog = new WeakReference<Dialog>(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setGravity(Gravity.CENTER);
        final int titleTextSize = getResources().getDimensionPixelSize(R.dimen.setting_activity_title_textsize);
        // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX;
        // passing sp would scale the size a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTypeface(null, Typeface.BOLD);
        // This is a resolved color value, not a resource id, which is what setTextColor(int)
        // expects.
        final int titleColorResource = ContextCompat.getColor(this, R.color.blue_sports_bull);
        titleView.setTextColor(titleColorResource);
        ((ViewGroup) findViewById(R.id.toolbar)).setBackgroundResource(R.color.white);
        ((ImageView) findViewById(R.id.btn_back_img)).setImageResource(R.drawable.ic_header_arrow_back_renew);

        final Bundle extras = getIntent().getExtras();
        // Bundle.getInt also yields 0 for a missing key, so a null bundle and an absent
        // typeSetting both fall to case 0.
        final int type = extras != null ? extras.getInt("typeSetting") : 0;

        switch (type) {
            case 0: {
                showFragment(new SettingsFragment(), null, false);
                setTitle(R.string.settings);
                break;
            }

            case 1: {
                // On the dialog path no fragment is added and setTitle is not called, so the user
                // sees only the prompt.
                if (Util.areNotificationsEnabled2(this)) {
                    showFragment(new NotificationSettingFragment(), null, false);
                    setTitle(R.string.setting_notification);
                } else {
                    Dialog notificationAlertDialog = notificationDialog.get();
                    // A dialog still referenced and showing is dismissed first, so this field
                    // never leaves two prompts stacked.
                    if (notificationAlertDialog != null && notificationAlertDialog.isShowing()) {
                        notificationAlertDialog.dismiss();
                    }
                    notificationAlertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.notification_setting_tittle)
                            .setMessage(R.string.notification_setting_message)
                            .setPositiveButton(R.string.ok, new NotificationPositiveListener(this))
                            .setNegativeButton(R.string.mypage_settings, new NotificationNegativeListener(this))
                            .create();
                    // The reference is replaced before show(), so a later pass through this branch
                    // can find and dismiss this dialog.
                    this.notificationDialog = new WeakReference<Dialog>(notificationAlertDialog);
                    notificationAlertDialog.show();
                }
                break;
            }

            case 2: {
                showFragment(new QaFragment(), null, false);
                setTitle(R.string.setting_qa);
                break;
            }
        }

        findViewById(R.id.bottom_tab).setVisibility(View.GONE);
    }

}
