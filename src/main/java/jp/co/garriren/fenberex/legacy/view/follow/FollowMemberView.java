/*
 * Member variant of the follow introduction card: it tags the next-button events "member" and
 * hides the subtitle and the sub-content instead of showing the terms and privacy links.
 */
package jp.co.garriren.fenberex.legacy.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import analytics.AnalyticsLogger;

import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;

import tracking.ActionTracker;

public class FollowMemberView extends FollowAuView {
    public FollowMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onNextClicked() {
        if (getContext() != null) {
            LegacyAnalytics.trackEvent(getContext(), "/", "follow_top_PR", "next button", "member");
            ActionTracker.trackEvent("/", "follow_top_PR", "next button", "member");
            // The logged event name is the same as in the other variants; only the tracker labels
            // differ.
            AnalyticsLogger.logEvent("follow_top_PR__next_button", null, null, null, null);
        }
    }

    @Override
    public void updateSubContent() {
        // This runs inside the base constructor's initView, after the subtitle and sub-content
        // TextViews have been assigned.
        subTitleText.setVisibility(View.GONE);
        subContentText.setVisibility(View.GONE);
    }
}
