/*
 * Binds SettingPushActivity's views and actions. onCreate makes viewInjector the current notifier
 * while it registers this activity and calls super, then restores the previous notifier and sets
 * the layout. Each setContentView overload calls notifyViewChanged, which runs onViewChanged.
 * onViewChanged looks up the views, wires the start, back and close buttons, and fills the
 * spinners and switch from stored preferences. IntentBuilder launches the screen, with or without
 * a result.
 */
package jp.co.pelnetia.koshien_widget.ui.settingpushnotificaiton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.fenberex.R;

import io.repro.android.Repro;

import java.util.HashMap;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;
import jp.co.pelnetia.koshien_widget.ui.settinguserinfo.PushSwitchListener;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingPushActivity_ extends SettingPushActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered while this is the current notifier are called by notifyViewChanged
     * after every setContentView below.
     */
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's viewInjector is the current notifier only during listener registration
        // and super.onCreate. The previous one is then put back, so whoever set it gets it back.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_setting_push);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The three buttons below are null-checked, but the spinners, switch and ripple frames
        // bound here are used unconditionally later, so the layout must contain them.
        this.genderSpinner = ((Spinner) finder.internalFindViewById(R.id.genderSpinner));
        this.ageSpinner = ((Spinner) finder.internalFindViewById(R.id.ageSpinner));
        this.notificationSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.swNotification));
        this.genderRippleLayout = ((FrameLayout) finder.internalFindViewById(R.id.mRippleGender));
        this.ageRippleLayout = ((FrameLayout) finder.internalFindViewById(R.id.mRippleAge));
        View startButton = finder.internalFindViewById(R.id.mTvBtnStarAreaSelect);
        View backButton = finder.internalFindViewById(R.id.btn_back);
        View closeButton = finder.internalFindViewById(R.id.btn_close);
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves both spinner positions, sends the matching ids to the Repro user
                    // profile and, if analytics allow it, sends a "GetInfo" event. It then returns
                    // RESULT_OK with navigation 2, finishes, clears the first-launch flag and
                    // resets the screen name.
                    SettingPushActivity_ activity = SettingPushActivity_.this;
                    AppContext config = AppContext.getInstance();
                    int genderPosition = activity.genderSpinner.getSelectedItemPosition();
                    config.preferences.edit().putInt("KEY_VALUE_PUSH_GENDER", genderPosition).apply();
                    AppContext config1 = AppContext.getInstance();
                    int agePosition = activity.ageSpinner.getSelectedItemPosition();
                    config1.preferences.edit().putInt("KEY_VALUE_PUSH_AGE", agePosition).apply();
                    int selectedGender = activity.genderSpinner.getSelectedItemPosition();
                    int selectedAge = activity.ageSpinner.getSelectedItemPosition();
                    // Positions index the id arrays directly, so ages_array_id and gender_array_id
                    // need at least as many entries as the spinner arrays; gender position 2 sends
                    // gender_array_id[2].
                    String[] ageIds = activity.getResources().getStringArray(R.array.ages_array_id);
                    Repro.setStringUserProfile("VK_性別",
                            activity.getResources().getStringArray(R.array.gender_array_id)[selectedGender]);
                    Repro.setStringUserProfile("VK_年代", ageIds[selectedAge]);
                    // Both the analytics flag and the analytics-details flag must be on for the
                    // event to be sent.
                    if (AppContext.getInstance().getAnalyticsSettings().getAnalytics()
                            && AppContext.getInstance().getAnalyticsSettings().getAnalyticsDetails()) {
                        HashMap<String, Object> map = new HashMap<>();
                        // Position 0 counts as not chosen and is sent as "unknown"; any other
                        // position sends the item's display text.
                        if (selectedAge > 0) {
                            map.put("usr.Age", activity.ageSpinner.getSelectedItem().toString());
                        } else {
                            map.put("usr.Age", "unknown");
                        }
                        if (selectedGender > 0) {
                            map.put("usr.Sex", activity.genderSpinner.getSelectedItem().toString());
                        } else {
                            map.put("usr.Sex", "unknown");
                        }
                        AnalyticsTracker.trackEvent("GetInfo", map);
                    }
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key_tutorial_navigation", 2));
                    activity.finish();
                    AppContext.getInstance().preferences.edit().putBoolean("KEY_VALUE_IS_FIRST_LAUNCH", false).apply();
                    AppContext.getInstance().setScreen("");
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingPushActivity_ activity = SettingPushActivity_.this;
                    // Back returns RESULT_CANCELED with navigation 1, while close returns
                    // RESULT_OK with navigation 2, and neither saves the spinners.
                    activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("key_tutorial_navigation", 1));
                    activity.finish();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingPushActivity_ activity = SettingPushActivity_.this;
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key_tutorial_navigation", 2));
                    activity.finish();
                }
            });
        }
        {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.gender_array, R.layout.item_spinner_settingpush);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            genderSpinner.setDropDownVerticalOffset(genderSpinner.getHeight());
            // Apply the adapter to the spinner
            genderSpinner.setAdapter(adapter);
            genderSpinner.setSelection(AppContext.getInstance().preferences.getInt("KEY_VALUE_PUSH_GENDER", 0));

        }
        {//age
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ages_array, R.layout.item_spinner_settingpush);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner
            ageSpinner.setAdapter(adapter);
            ageSpinner.setSelection(AppContext.getInstance().preferences.getInt("KEY_VALUE_PUSH_AGE", 0));

        }
        {
            SwitchCompat switchCompat = notificationSwitch;
            // The switch shows the stored flag, which defaults to off.
            if (AppContext.getInstance().preferences.getBoolean("KEY_VALUE_PUSH_ON_OFF", false)) {
                switchCompat.setChecked(true);
            } else {
                switchCompat.setChecked(false);
            }
            // The listener is attached after setChecked, so setting the initial state does not
            // fire PushSwitchListener.
            notificationSwitch.setOnCheckedChangeListener(new PushSwitchListener());
        }

        // Taps on the ripple frames go to SettingPushActivity.onClick, which debounces them and
        // opens the matching spinner.
        ageRippleLayout.setOnClickListener(this);
        genderRippleLayout.setOnClickListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        public IntentBuilder(Context context) {
            super(context, SettingPushActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            Context context = this.context;
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
