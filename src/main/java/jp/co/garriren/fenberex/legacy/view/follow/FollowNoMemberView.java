/*
 * Non-member variant of the follow introduction card: it tags the next-button events "nonmember",
 * sets a register-member subtitle, and shows member-required text followed by the terms and
 * privacy links.
 */
package jp.co.garriren.fenberex.legacy.view.follow;

import android.content.Context;
import android.util.AttributeSet;

import com.fenberex.R;

import analytics.AnalyticsLogger;

import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;

import tracking.ActionTracker;

public class FollowNoMemberView extends FollowAuView {
    public FollowNoMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowNoMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onNextClicked() {
        if (getContext() != null) {
            LegacyAnalytics.trackEvent(getContext(), "/", "follow_top_PR", "next button", "nonmember");
            ActionTracker.trackEvent("/", "follow_top_PR", "next button", "nonmember");
            // The event name is shared with the other variants; only the labels tell them apart.
            AnalyticsLogger.logEvent("follow_top_PR__next_button", null, null, null, null);
        }
    }

    @Override
    public void updateSubContent() {
        // This runs from the base initView, so subTitleText and subContentText are already
        // assigned when it is reached.
        subTitleText.setText(getResources().getString(R.string.text_follow_register_member));
        setSubContentText(getResources().getString(R.string.text_follow_member_required));
    }
}
