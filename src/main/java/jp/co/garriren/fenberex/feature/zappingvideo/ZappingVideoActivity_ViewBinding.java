/*
 * Fills two view fields of a ZappingVideoActivity from its source view at construction:
 * zappingAppBar as an AppBarLayout and linearbottom as a LinearLayout, each by its resource id.
 */
package jp.co.garriren.fenberex.feature.zappingvideo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import viewbinding.ViewFinder;

import com.google.android.material.appbar.AppBarLayout;
import com.fenberex.R;

public final class ZappingVideoActivity_ViewBinding implements Unbinder {
    @UiThread
    public ZappingVideoActivity_ViewBinding(ZappingVideoActivity target, View source) {
        target.zappingAppBar = (AppBarLayout) ViewFinder.findRequiredViewAsType(source, R.id.zapping_appBar, "field 'zappingAppBar'", AppBarLayout.class);
        target.linearbottom = (LinearLayout) ViewFinder.findRequiredViewAsType(source, R.id.linearbottom, "field 'linearbottom'", LinearLayout.class);
    }

    /**
     * Empty, so after unbind the target still holds both view references.
     */
    @Override
    public void unbind() {
    }
}
