/*
 * Variant of the follow introduction card that keeps the parent layout and coloured message and
 * labels its next-button event "member". Instead of showing the terms links, it hides the title
 * and the notice.
 */
package jp.co.garriren.fenberex.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import shared.core.app.main.tracking.EventLogger;
import shared.core.app.main.util.AnalyticsTracker;
import shared.core.app.main.util.analytics.AnalyticsLogger;

@SuppressWarnings("unused")
public class FollowMemberView extends FollowAuView {
    public FollowMemberView(Context context) {
        super(context);
    }

    public FollowMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void trackNextClick() {
        if (getContext() != null) {
            AnalyticsTracker.trackEvent(getContext(), "/", "follow_top_PR", "next button", "member");
            EventLogger.log("/", "follow_top_PR", "next button", "member");
            AnalyticsLogger.logEvent("follow_top_PR__next_button", (String) null, (String) null, (String) null, (String) null);
        }
    }

    /**
     * This runs from the parent's initViews during construction. Because it hides both views and
     * never calls setSubContentText, the terms and privacy links are not built by default.
     */
    @Override
    public void showRequiredNotice() {
        titleText.setVisibility(View.GONE);
        subContentText.setVisibility(View.GONE);
    }
}
