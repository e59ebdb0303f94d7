/*
 * Shows a detail screen that hosts either a push-notification settings fragment or a user-info
 * fragment, titling its header and logging analytics as each fragment attaches. A back press first
 * returns a landscape screen to portrait and only closes the activity from portrait. The header
 * view it writes is bound by DetailOtherActivity_.
 */
package jp.co.pelnetia.koshien_widget.ui.other;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.BaseActivity;

import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;

public class DetailOtherActivity extends BaseActivity implements FragmentAttachListener {

    public static final int DEFAULT_TAB = 0;
    public TextView headerTitle;
    /**
     * Enabled from construction, so once registered it handles each back press; in landscape the
     * activity stays open and only the requested orientation changes.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            if (DetailOtherActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DetailOtherActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                DetailOtherActivity.this.finishWithHoldTransition();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(backPressedCallback);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onFragmentAttached(@NonNull Fragment fragment) {
        // Fragments of any other type leave the header text unchanged and log nothing; headerTitle
        // must already be bound when a matching fragment attaches.
        if (fragment instanceof PushSettingFragment) {
            headerTitle.setText(R.string.vk_header_title_push_notification_setting);
            AnalyticsTracker.trackPage("\u30d7\u30c3\u30b7\u30e5\u901a\u77e5\u8a2d\u5b9a", "/vk/menu/push/");
            AnalyticsTracker.trackScreen(this, "\u30d7\u30c3\u30b7\u30e5\u901a\u77e5\u8a2d\u5b9a");
        } else if (fragment instanceof UserInfoFragment) {
            headerTitle.setText(R.string.vk_header_title_user_info);
            AnalyticsTracker.trackPage("\u3054\u5229\u7528\u8005\u60c5\u5831", "/vk/menu/user/");
            AnalyticsTracker.trackScreen(this, "\u3054\u5229\u7528\u8005\u60c5\u5831");
        }
    }

}
