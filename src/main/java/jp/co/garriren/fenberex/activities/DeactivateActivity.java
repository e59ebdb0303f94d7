/*
 * Shows the account deactivation screen on top of BaseUserActivity's centered title. It replaces
 * the container's children with the deactivate layout and wires the deactivate and cancel buttons
 * to DeactivateClickListener with codes 0 and 1. Each resume reports the screen to several
 * analytics trackers under the same name and path.
 */
package jp.co.garriren.fenberex.activities;

import analytics.AnalyticsLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.JsonObject;
import com.fenberex.R;

import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;
import jp.co.garriren.fenberex.legacy.view.BlockTouchFrameLayout;

import listeners.DeactivateClickListener;

import retrofit2.Call;

import tracking.ActionTracker;

public class DeactivateActivity extends BaseUserActivity {
    public Call<AbsResponse<JsonObject>> deactivateCall;

    /**
     * Removes the child with id idx_progress from the given group. If no such child exists, the
     * call does nothing. The activity argument is not read.
     */
    public static void removeProgressView(DeactivateActivity activity, ViewGroup group) {
        View progress = group.findViewById(R.id.idx_progress);
        if (progress != null) {
            group.removeView(progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activty_name_deactivate);

        // customize textview for this activity
        int colorText = ResourcesCompat.getColor(getResources(), R.color.white, null);
        titleView.setTextColor(colorText);
        FrameLayout layout = (FrameLayout) findViewById(R.id.container);
        // The container is cast to BlockTouchFrameLayout so touch can be turned back on. It is
        // then cleared and refilled with activity_deactivate; attaching with true adds the
        // inflated layout straight into the container.
        if (layout != null) {
            ((BlockTouchFrameLayout) findViewById(R.id.container)).setTouchEnable(true);
            layout.removeAllViews();
            LayoutInflater.from(this).inflate(R.layout.activity_deactivate, layout, true);
        }

        // deactivate action
        findViewById(R.id.btn_deactive).setOnClickListener(new DeactivateClickListener(this, 0));
        // cancel action
        findViewById(R.id.btn_cancel).setOnClickListener(new DeactivateClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same page name goes to the legacy tracker, ActionTracker and AnalyticsLogger on
        // every resume, so each return to this screen counts as a new view.
        LegacyAnalytics.sendScreenView(this, "設定 - 退会 [/settings/deactivate/]", null);
        ActionTracker.trackScreen("設定 - 退会 [/settings/deactivate/]", null);

        AnalyticsLogger.logPageView("設定 - 退会", null, "/settings/deactivate/", null);
        AnalyticsLogger.logScreenName(this, "設定 - 退会");
    }
}
