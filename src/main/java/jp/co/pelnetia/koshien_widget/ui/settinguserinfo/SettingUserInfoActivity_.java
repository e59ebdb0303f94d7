/*
 * Binds SettingUserInfoActivity's views through the androidannotations OnViewChangedNotifier.
 * onCreate makes this activity's notifier current while super.onCreate runs, restores the previous
 * one, and then sets the layout. Each setContentView override calls notifyViewChanged, which runs
 * onViewChanged. That method looks up the views, wires the three buttons to click, clickBackHeader
 * and clickCloseHeader, and fills both spinners from resources. It also restores the saved
 * selections and push switch state from the app preferences, and sends both ripple taps to the
 * parent's debounced onClick.
 */
package jp.co.pelnetia.koshien_widget.ui.settinguserinfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SwitchCompat;

import com.fenberex.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import jp.co.pelnetia.koshien_widget.AppContext;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class SettingUserInfoActivity_ extends SettingUserInfoActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds this activity as its listener, registered in onCreate; notifyViewChanged on it calls
     * onViewChanged.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SettingUserInfoActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return this.findViewById(id);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Registration happens while this injector is current, so the listener lands on it and not
        // on the notifier that was current before.
        final OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(current);
        // The layout is set after the old notifier is restored, and the override below then runs
        // onViewChanged. The view fields are therefore still null during the parent's onCreate.
        this.setContentView(R.layout.activity_setting_user_info);
    }

    @Override
    public final void onViewChanged(final HasViews finder) {
        this.genderSpinner = finder.internalFindViewById(R.id.genderSpinner);
        this.ageSpinner = finder.internalFindViewById(R.id.ageSpinner);
        this.notificationSwitch = finder.internalFindViewById(R.id.swNotification);
        this.genderRipple = finder.internalFindViewById(R.id.mRippleGender);
        this.ageRipple = finder.internalFindViewById(R.id.mRippleAge);
        final View view_1 = finder.internalFindViewById(R.id.mTvBtnStarAreaSelect);
        final View view_2 = finder.internalFindViewById(R.id.btn_back);
        final View view_3 = finder.internalFindViewById(R.id.btn_close);

        // The three buttons are null-checked and skipped when the layout lacks them; the spinners,
        // switch and ripples below are used without checks.
        if (view_1 != null) {
            view_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    SettingUserInfoActivity_.this.click(view);
                }
            });
        }

        if (view_2 != null) {
            view_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    SettingUserInfoActivity_.this.clickBackHeader(view);
                }
            });
        }

        if (view_3 != null) {
            view_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    SettingUserInfoActivity_.this.clickCloseHeader(view);
                }
            });
        }

        // init
        final ArrayAdapter<CharSequence> adapterGender =
                ArrayAdapter.createFromResource(
                        this,
                        R.array.gender_array,
                        R.layout.item_spinner_settingpush
                );
        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.genderSpinner.setDropDownVerticalOffset(this.genderSpinner.getHeight());
        this.genderSpinner.setAdapter(adapterGender);
        // Restores the position saved by click(), or 0 when nothing has been saved yet.
        this.genderSpinner.setSelection(AppContext.getInstance().preferences.getInt("KEY_VALUE_PUSH_GENDER", 0));

        final ArrayAdapter<CharSequence> adapterAge =
                ArrayAdapter.createFromResource(
                        this,
                        R.array.ages_array,
                        R.layout.item_spinner_settingpush
                );
        adapterAge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.ageSpinner.setAdapter(adapterAge);
        this.ageSpinner.setSelection(AppContext.getInstance().preferences.getInt("KEY_VALUE_PUSH_AGE", 0));

        final SwitchCompat swNotification = this.notificationSwitch;
        // Push notifications count as off when the preference has never been written.
        boolean isOnPush = AppContext.getInstance().preferences.getBoolean("KEY_VALUE_PUSH_ON_OFF", false);
        if (isOnPush) {
            swNotification.setChecked(true);
        } else {
            swNotification.setChecked(false);
        }
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        this.notificationSwitch.setOnCheckedChangeListener(new PushSwitchListener());
        // Ripple taps go through the parent's onClick, which applies the one-second debounce.
        this.ageRipple.setOnClickListener(this);
        this.genderRipple.setOnClickListener(this);
    }

    /**
     * Each setContentView variant notifies only after the content is in place, so the views exist
     * when onViewChanged looks them up; calling it again rebinds and rewires everything.
     */
    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }
}
