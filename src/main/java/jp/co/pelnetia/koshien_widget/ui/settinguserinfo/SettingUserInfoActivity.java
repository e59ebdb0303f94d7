/*
 * Lets the user choose a gender and an age group from two spinners and saves the choice on
 * confirm. SettingUserInfoActivity_ fills the view fields and wires the click handlers after
 * setContentView, so the fields are null until then. Confirming stores both spinner positions in
 * the app preferences and sends the matching labels to Repro as profile strings. It then finishes
 * with navigation value 2; the back header finishes with 1 and RESULT_CANCELED instead. onResume
 * logs the screen view with both analytics trackers and the view model's screen tracker.
 */
package jp.co.pelnetia.koshien_widget.ui.settinguserinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.fenberex.R;

import io.repro.android.Repro;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.BaseActivity;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsConstants;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;

public class SettingUserInfoActivity extends BaseActivity implements View.OnClickListener {

    public Spinner genderSpinner;

    public Spinner ageSpinner;

    public SwitchCompat notificationSwitch;

    public FrameLayout genderRipple;

    public FrameLayout ageRipple;

    public SettingUserInfoViewModel viewModel;
    /**
     * Elapsed-realtime timestamp of the last accepted ripple tap. It starts at 0, so the first tap
     * always passes.
     */
    public long lastClickTime;

    public SettingUserInfoActivity() {
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        // prevent double click
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        // Each ripple frame only opens its spinner's dropdown, which gives the spinner a larger
        // tap area.
        if (v.getId() == R.id.mRippleAge) {
            ageSpinner.performClick();
        } else if (v.getId() == R.id.mRippleGender) {
            genderSpinner.performClick();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity and survives configuration changes; onResume
        // uses its screenTracker, so it must be created first.
        viewModel = new ViewModelProvider(this).get(SettingUserInfoViewModel.class);
    }

    protected void click(final View view) {
        // Positions are stored rather than labels, and SettingUserInfoActivity_ restores them with
        // setSelection, so the stored values stay meaningful only while the array order is
        // unchanged.
        AppContext.getInstance().preferences.edit().putInt("KEY_VALUE_PUSH_GENDER", genderSpinner.getSelectedItemPosition()).apply();
        AppContext.getInstance().preferences.edit().putInt("KEY_VALUE_PUSH_AGE", ageSpinner.getSelectedItemPosition()).apply();
        updateUserProperty();
        // TutorialActivity finishes itself when it receives navigation value 2 for request code
        // 2298.
        setResult(Activity.RESULT_OK, new Intent().putExtra("key_tutorial_navigation", 2));
        finish();
        // finish() only schedules teardown, so these preference writes still run.
        AppContext.getInstance().preferences.edit().putBoolean("KEY_VALUE_IS_FIRST_LAUNCH", false).apply();
        AppContext.getInstance().preferences.edit().putString("KEY_VALUE_NAME_SCREEN", "").apply();
    }

    protected void clickBackHeader(final View view) {
        // Value 1 is not the value TutorialActivity finishes on, so the tutorial stays open behind
        // this screen.
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("key_tutorial_navigation", 1));
        finish();
    }

    protected void clickCloseHeader(final View view) {
        // Returns the same result as confirm but saves nothing.
        setResult(Activity.RESULT_OK, new Intent().putExtra("key_tutorial_navigation", 2));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackPage("ご利用者情報", "/vk/menu/user/");
        AnalyticsTracker.trackScreen(this, "ご利用者情報");
        viewModel.screenTracker.track(AnalyticsConstants.ScreenNames.USER_INFO);
    }

    /**
     * The labels come from ages_array_id and gender_array_id, while the spinners are filled from
     * ages_array and gender_array. The spinner positions index these arrays, so each pair must
     * have the same order and length.
     */
    private void updateUserProperty() {
        int gender = genderSpinner.getSelectedItemPosition();
        int age = ageSpinner.getSelectedItemPosition();

        final Resources resources = getResources();
        final String[] ages = resources.getStringArray(R.array.ages_array_id);
        final String[] genders = resources.getStringArray(R.array.gender_array_id);

        Repro.setStringUserProfile("VK_性別", genders[gender]);
        Repro.setStringUserProfile("VK_年代", ages[age]);
    }
}
