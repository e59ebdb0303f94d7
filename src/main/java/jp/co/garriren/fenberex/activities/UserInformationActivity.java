/*
 * Settings screen that hosts a UserInfoFragment in frame_fragment. The fragment is added only on
 * first creation, so a recreated activity keeps the one the FragmentManager restores. A back image
 * calls onBackPressed, and a touch listener on the root view hides the keyboard and clears focus.
 * onResume reports the same screen to four analytics calls each time the screen returns to the
 * foreground.
 */
package jp.co.garriren.fenberex.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberex.R;

import io.fabric.sdk.android.services.common.CommonUtils;

import app.client.shared.core.analytics.ScreenViewTracker;
import app.client.shared.core.fragment.UserInfoFragment;
import app.client.shared.core.util.AnalyticsTracker;
import app.client.shared.core.util.logging.AnalyticsLogger;

public class UserInformationActivity extends AppCompatActivity{

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_information_layout);
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        if (savedInstanceState == null) {
            final Fragment userInfoFragment = new UserInfoFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frame_fragment, userInfoFragment);
            ft.commit();
        }

        getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches reach this listener with the root view as the view argument. When a view
                // holds focus, the keyboard is hidden and focus is dropped.
                if (!(view instanceof EditText) && getCurrentFocus() != null) {
                    CommonUtils.hideKeyboard(UserInformationActivity.this, getCurrentFocus());
                    getCurrentFocus().clearFocus();

                }
                // Returning false leaves the touch unconsumed, so normal event handling still runs
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first two trackers get the name with its path in brackets, while logScreen receives
        // the name and the path as separate arguments.
        String screenName = "設定 - 基本情報設定 [/settings/]";
        AnalyticsTracker.trackScreen(this, screenName, null);
        ScreenViewTracker.trackScreen(screenName, null);
        AnalyticsLogger.logScreen("設定 - 基本情報設定", null, "/settings/", null);
        AnalyticsLogger.logScreenName(this, "設定 - 基本情報設定");
    }
}
