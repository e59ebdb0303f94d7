/*
 * Wires the area selection layout into the base activity. onCreate makes this activity's notifier
 * current and registers itself, then restores the previous notifier before setting the layout.
 * Every setContentView variant then calls notifyViewChanged, which runs onViewChanged. That
 * callback finds the views, hooks up the start, back and close buttons, starts the slide
 * controller, and binds the shared areas list to a two-column grid. It then fills areas from
 * AppContext's cached locations, or fetches them asynchronously when the cache is empty. The start
 * button opens the user info screen with request 6677, whose result the base class's
 * onActivityResult handles.
 */
package jp.co.pelnetia.koshien_widget.ui.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenberex.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.service.core.ApiClient;
import jp.co.pelnetia.koshien_widget.service.response.LocationIDResponseData;
import jp.co.pelnetia.koshien_widget.ui.settinguserinfo.SettingUserInfoActivity_;
import jp.co.pelnetia.koshien_widget.widget.AutoSlideController;

import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class AreaSelectActivity_ extends AreaSelectActivity implements HasViews, OnViewChangedListener
{
    public static final int DEFAULT_INDEX2 = 0;

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final <T extends View> T internalFindViewById(int idRes)
    {
        return findViewById(idRes);
    }

    public AreaSelectActivity_()
    {
        new HashMap();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        // Make this activity's injector current while the base onCreate runs, then restore the previous one
        final OnViewChangedNotifier injector = this.injector;
        final OnViewChangedNotifier injector2 = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration happens while this activity's notifier is current, so the listener attaches
        // to this.injector and not to a caller's.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector2);

        // This runs after the previous notifier is restored; the override below notifies
        // this.injector, which triggers onViewChanged.
        setContentView(R.layout.activity_area_selection);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews finder)
    {
        // The layout must contain this id, because recyclerView is used below without a null
        // check.
        recyclerView = finder.internalFindViewById(R.id.mRecyclerView);
    	View view = finder.internalFindViewById(R.id.mTvBtnStarAreaSelect);
        View view2 = finder.internalFindViewById(R.id.btn_back);
        View view3 = finder.internalFindViewById(R.id.btn_close);
    	if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    AreaSelectActivity activity = AreaSelectActivity_.this;
                    // Saves a screen marker, reports the current areas with their clicked flags,
                    // then starts the next screen for the result handled in the base class.
                    AppContext.getInstance().preferences.edit().putString("KEY_VALUE_NAME_SCREEN", "KEY_VALUE_APP_SETTINGPUSH_FIRST").apply();
                    AnalyticsTracker.sendAreas(activity.areas);
                    ActivityCompat.startActivityForResult(activity, new Intent(activity, SettingUserInfoActivity_.class), 6677, null);
                }
            });
        }
        if(view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Back ends with RESULT_CANCELED and navigation value 1. Close ends with
                    // RESULT_OK and value 2, the same pair the base class sends when the next
                    // screen returns.
                    AreaSelectActivity_.this.setResult(RESULT_CANCELED, new Intent().putExtra("key_tutorial_navigation", 1));
                    AreaSelectActivity_.this.finish();
                }
            });
        }

        if(view3 != null)
        {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AreaSelectActivity_.this.setResult(RESULT_OK, new Intent().putExtra("key_tutorial_navigation", 2));
                    AreaSelectActivity_.this.finish();
                }
            });
        }
        presenter = new AutoSlideController(this);
        presenter.setCallback(null);
        presenter.start();
        // Each CheckBox's tag must be an Integer index into areas. Checking one entry sets the
        // same flag on every entry whose area is equal, so two entries sharing an area are checked
        // or cleared together, and then the whole list is pushed back to the adapter.
        adapter = new AreaAdapter(this, areas, v -> {
            if (v instanceof CheckBox)
            {
                CheckBox checkBox = (CheckBox) v;
                LocationIDResponseData model = areas.get((int) checkBox.getTag());
                boolean isChecked = checkBox.isChecked();
                for (LocationIDResponseData item : areas)
                {
                    if (item.getArea().equals(model.getArea()))
                    {
                        item.setClicked(isChecked);
                    }
                }
                adapter.setDataList(areas);
            }
        });
        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Clearing first keeps a repeated view-change callback from adding the locations twice.
        areas.clear();

        // A null or empty cache triggers a network fetch, with pendingAreas cleared first and this
        // activity handed to the callback. Otherwise the cached locations are copied in at once.
        if (AppContext.getInstance().getLocations() == null || AppContext.getInstance().getLocations().size() == 0)
        {
            pendingAreas.clear();
            ApiClient.getService().fetchLocationId().enqueue(new LocationIdCallback(this));
        }
        else
        {
            areas.addAll(AppContext.getInstance().getLocations());
        }
    }
}
