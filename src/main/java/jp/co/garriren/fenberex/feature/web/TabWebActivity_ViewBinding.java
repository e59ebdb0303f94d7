/*
 * When constructed, which the annotation ties to the UI thread, it finds the AppBarLayout with id
 * appBar in the source view; unbind has an empty body.
 */
package jp.co.garriren.fenberex.feature.web;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import viewbinding.ViewFinder;

import com.google.android.material.appbar.AppBarLayout;
import com.fenberex.R;

public final class TabWebActivity_ViewBinding implements Unbinder {
    @UiThread
    public TabWebActivity_ViewBinding(TabWebActivity target, View source) {
        AppBarLayout appBar = (AppBarLayout) ViewFinder.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
