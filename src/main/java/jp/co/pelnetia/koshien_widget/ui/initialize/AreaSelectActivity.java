/*
 * Base screen for choosing areas, holding the area lists, list views and slide controller that the
 * subclass fills in once the layout is set. When the request-6677 screen returns navigation value
 * 2, it finishes with RESULT_OK and passes the same value back to its caller. It releases the
 * slide controller on destroy and records page and screen analytics on every resume.
 */
package jp.co.pelnetia.koshien_widget.ui.initialize;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.BaseActivity;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;
import jp.co.pelnetia.koshien_widget.service.response.LocationIDResponseData;
import jp.co.pelnetia.koshien_widget.widget.AutoSlideController;

public class AreaSelectActivity extends BaseActivity
{
    public static final int DEFAULT_INDEX = 0;
    public final ArrayList<LocationIDResponseData> areas       = new ArrayList();
    public final ArrayList<LocationIDResponseData> pendingAreas = new ArrayList();

    public RecyclerView recyclerView;
    public AreaAdapter  adapter;

    public AutoSlideController presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppContext.getInstance();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A missing extra falls back to 2, so any non-null result for this request closes the
        // screen; resultCode is not checked.
        if (requestCode == 6677 && data != null && data.getIntExtra("key_tutorial_navigation", 2) == 2)
        {
            setResult(RESULT_OK, new Intent().putExtra("key_tutorial_navigation", 2));
            finish();
        }
        // The base handler still runs after finish() has been called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy()
    {
        // The presenter is only created in the subclass's view callback, so it stays null if no
        // layout was ever set.
        if (presenter != null) { presenter.release(); }
        super.onDestroy();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        AnalyticsTracker.trackPage("プッシュ通知設定", "/vk/menu/push/");

        AnalyticsTracker.trackScreen(this, "プッシュ通知設定");
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }
}
