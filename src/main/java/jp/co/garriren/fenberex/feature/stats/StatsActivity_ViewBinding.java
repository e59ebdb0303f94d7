/*
 * Checks that the stats layout holds an AppBarLayout and a LinearLayout with the expected ids,
 * without keeping either view.
 */
package jp.co.garriren.fenberex.feature.stats;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.fenberex.R;

public final class StatsActivity_ViewBinding implements Unbinder {

    @UiThread
    public StatsActivity_ViewBinding(final StatsActivity target, View source) {
        // The views are only looked up, so that a missing view fails the binding.
        AppBarLayout statsAppBar = Utils.findRequiredViewAsType(source, R.id.stats_appBar, "field 'statsAppBar'",
                AppBarLayout.class);
        // The quoted string names the field in the error raised when the id is missing or the view
        // has another type.
        LinearLayout linearBottom = Utils.findRequiredViewAsType(source, R.id.linearbottom, "field 'linearbottom'",
                LinearLayout.class);
    }

    /**
     * Nothing to release, since the constructor keeps no references.
     */
    @Override
    public void unbind() {
    }
}
