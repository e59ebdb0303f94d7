/*
 * Gives typed access to a layout whose root is a FrameLayout, exposing that root both through
 * getRoot() and as the container field.
 */
package com.fenberex.feature.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.fenberex.R;

// The view binding of res/layout/activity_notification_permission.xml, as the Android Gradle plugin's view binding makes it.
public final class ActivityNotificationPermissionBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;

    private ActivityNotificationPermissionBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityNotificationPermissionBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root gets no layout params from a
        // parent; attaching it is left to the caller.
        return bind(inflater.inflate(R.layout.activity_notification_permission, null, false));
    }

    public static ActivityNotificationPermissionBinding bind(View rootView) {
        // The root is cast once and stored in both fields, so container and getRoot() are the same
        // view; a layout with another root type throws ClassCastException here.
        return new ActivityNotificationPermissionBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
