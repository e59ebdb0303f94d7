/*
 * Gives typed access to the permission fragment's views: a ConstraintLayout root and six child
 * views found by id. inflate builds the view tree and hands it to bind, which looks each child up
 * once, so later reads are plain field accesses instead of repeated searches through the tree.
 */
package com.fenberex.feature.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.fenberex.R;

// The view binding of res/layout/fragment_notification_permission.xml, as the Android Gradle plugin's view binding makes it.
public final class FragmentNotificationPermissionBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final ImageView smartphoneImage;
    public final ImageView notificationImage;
    public final Button bottomButton;

    private FragmentNotificationPermissionBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
            ImageView iconImage, ImageView smartphoneImage, ImageView notificationImage, Button bottomButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.smartphoneImage = smartphoneImage;
        this.notificationImage = notificationImage;
        this.bottomButton = bottomButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentNotificationPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but the inflater never attaches the view; attachment,
        // when asked for, happens through addView below, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.fragment_notification_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNotificationPermissionBinding bind(View rootView) {
        // findViewById returns null for an id the layout lacks, and the constructor stores that
        // null unchanged, so a missing view shows up only when its field is used; the root cast
        // throws at once if the layout's root is not a ConstraintLayout.
        return new FragmentNotificationPermissionBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.subtitle_text),
                rootView.findViewById(R.id.icon_image), rootView.findViewById(R.id.smartphone_image),
                rootView.findViewById(R.id.notification_image), rootView.findViewById(R.id.bottom_button));
    }
}
