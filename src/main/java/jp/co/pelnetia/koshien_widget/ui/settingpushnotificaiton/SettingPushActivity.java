/*
 * Holds the spinners, switch and ripple frames for the user-info settings screen.
 * SettingPushActivity_ fills these fields and sets this class as the click listener of the ripple
 * frames. onClick debounces taps and opens the matching spinner, and onResume reports the screen
 * to analytics each time it comes to the front.
 */
package jp.co.pelnetia.koshien_widget.ui.settingpushnotificaiton;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.BaseActivity;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;

public class SettingPushActivity extends BaseActivity implements View.OnClickListener {
    public Spinner ageSpinner;
    public Spinner genderSpinner;
    public SwitchCompat notificationSwitch;
    public FrameLayout genderRippleLayout;
    public FrameLayout ageRippleLayout;
    /**
     * Starts at 0, so the first tap passes unless the device booted under a second ago.
     */
    public long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Updated only for accepted taps. With taps at 5000, 5600 and 6100 ms, 5600 is dropped
        // (600 < 1000) and 6100 is accepted (1100 ≥ 1000).
        lastClickTime = SystemClock.elapsedRealtime();
        // A view with any other id is ignored, but it still restarts the 1000 ms window.
        if (v.getId() == R.id.mRippleAge) {
            ageSpinner.performClick();
        } else if (v.getId() == R.id.mRippleGender) {
            genderSpinner.performClick();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three separate reports are sent: one screen by string resource, one page with a path,
        // and one screen with this context and a literal title.
        AnalyticsTracker.trackScreen(getString(R.string.vk_header_title_user_info));
        AnalyticsTracker.trackPage("ご利用者情報", "/vk/menu/user/");

        AnalyticsTracker.trackScreen(this, "ご利用者情報");
    }
}
