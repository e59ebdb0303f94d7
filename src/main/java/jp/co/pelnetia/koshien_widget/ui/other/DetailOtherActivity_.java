/*
 * Binds this screen's views once its layout is set and decides, from the intent extras, which
 * fragment to show and which analytics events to log. onCreate makes this activity's
 * OnViewChangedNotifier current while registering itself, then sets the layout. Every
 * setContentView overload calls notifyViewChanged, which routes back into onViewChanged. There the
 * header title and close button are bound, and mPosition_nav selects PushSettingFragment (0) or
 * UserInfoFragment (1). The chosen fragment is handed to FragmentShowRunnable 150 ms later on a
 * Handler.
 */
package jp.co.pelnetia.koshien_widget.ui.other;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberex.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import jp.co.pelnetia.koshien_widget.AppContext;

import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;
import jp.co.pelnetia.koshien_widget.analytics.TrackingEvents;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Binds views through OnViewChangedNotifier and picks the first fragment to show from intent extras.
 */
public final class DetailOtherActivity_ extends DetailOtherActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onViewChanged runs when this notifier is told the views changed,
     * which the setContentView overrides below do.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public DetailOtherActivity_() {
        super();
        new HashMap();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier injector = this.injector;
        // This activity's injector is the current notifier only during register and
        // super.onCreate. The previous value is restored afterwards.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration must happen while this activity's injector is the current notifier, so the
        // listener is attached to it rather than to the previous one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
        // Called after the old notifier is restored; through the override below it makes the
        // injector notify, which runs onViewChanged.
        setContentView(R.layout.activity_detail_other);
    }

    @Override
    public final void onViewChanged(final HasViews finder) {
        int mPosition_nav;
        this.headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        final View btnClose = finder.internalFindViewById(R.id.btn_close);
        // A layout without a close button just skips the listener; the button mirrors the back
        // callback: landscape requests portrait, portrait finishes.
        if(btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finishWithHoldTransition();
                    }
                }
            });
        }
        // The extra must be a decimal integer string such as "0" or "1"; a missing or non-numeric
        // value makes parseInt throw. Values other than 0 and 1 show no fragment.
        mPosition_nav = Integer.parseInt(getIntent().getStringExtra("mPosition_nav"));
        String callingFromFragment = getIntent().getStringExtra("EXTRA_FROM");
        if (mPosition_nav == 0) {
            // Only position 0 reads EXTRA_FROM, and it must then be present, since equals is
            // called on it.
            if (callingFromFragment.equals("MenuFragment")) {
                // app modes 2 and 3 log a separate event for each selected tab
                if (AppContext.getInstance().getAppMode() == 2) {
                    // The selected tab defaults to 0 when the preference is unset. Mode 2 has no
                    // case for tab 3, so tab 3 or any unlisted value logs nothing; for example,
                    // mode 2 with tab 4 logs MENU_MODE2_TAB4.
                    switch (AppContext.getInstance().preferences.getInt("KEY_VALUE_TAB_SELECTED", 0)) {
                        case 0:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE2_TAB0);
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE2_TAB1);
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE2_TAB2);
                            break;
                        case 4:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE2_TAB4);
                            break;
                    }
                } else if (AppContext.getInstance().getAppMode() == 3) {
                    // Mode 3 maps tabs 0 through 4 one-to-one, so tab 3 logs MENU_MODE3_TAB3;
                    // other app modes log no menu event.
                    switch (AppContext.getInstance().preferences.getInt("KEY_VALUE_TAB_SELECTED", 0)) {
                        case 0:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE3_TAB0);
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE3_TAB1);
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE3_TAB2);
                            break;
                        case 3:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE3_TAB3);
                            break;
                        case 4:
                            AnalyticsTracker.trackEvent(TrackingEvents.MENU_MODE3_TAB4);
                            break;
                    }
                }
            }
            Bundle menuArguments = new Bundle();
            PushSettingFragment menuFragment = new PushSettingFragment();
            menuFragment.setArguments(menuArguments);
            // The fragment is not shown synchronously; a Handler bound to the current thread's
            // looper runs FragmentShowRunnable with it after 150 ms.
            new Handler().postDelayed(new FragmentShowRunnable(this, menuFragment), 150);
        } else if (mPosition_nav == 1) {
            // Position 1 logs a SUB_MENU event whatever EXTRA_FROM holds, using the same tab
            // lookup and the same gap at tab 3 in mode 2.
            if (AppContext.getInstance().getAppMode() == 2) {
                switch (AppContext.getInstance().preferences.getInt("KEY_VALUE_TAB_SELECTED", 0)) {
                    case 0:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE2_TAB0);
                        break;
                    case 1:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE2_TAB1);
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE2_TAB2);
                        break;
                    case 4:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE2_TAB4);
                        break;
                }
            } else if (AppContext.getInstance().getAppMode() == 3) {
                switch (AppContext.getInstance().preferences.getInt("KEY_VALUE_TAB_SELECTED", 0)) {
                    case 0:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE3_TAB0);
                        break;
                    case 1:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE3_TAB1);
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE3_TAB2);
                        break;
                    case 3:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE3_TAB3);
                        break;
                    case 4:
                        AnalyticsTracker.trackEvent(TrackingEvents.SUB_MENU_MODE3_TAB4);
                        break;
                }
            }
            Bundle subMenuArguments = new Bundle();
            UserInfoFragment subMenuFragment = new UserInfoFragment();
            subMenuFragment.setArguments(subMenuArguments);
            new Handler().postDelayed(new FragmentShowRunnable(this, subMenuFragment), 150);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each overload notifies after the layout is installed, so onViewChanged finds views in
        // whichever layout was set last.
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }
}
