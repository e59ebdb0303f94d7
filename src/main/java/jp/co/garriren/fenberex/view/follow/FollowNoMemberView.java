/*
 * Variant of the follow introduction card that asks the user to register. It swaps the title text
 * and replaces the notice message with a member-required one, while keeping the terms and privacy
 * links. Its next-button event is labelled "nonmember".
 */
package jp.co.garriren.fenberex.view.follow;

import android.content.Context;
import android.util.AttributeSet;

import com.fenberex.R;

import shared.core.app.main.tracking.EventLogger;
import shared.core.app.main.util.AnalyticsTracker;
import shared.core.app.main.util.analytics.AnalyticsLogger;

@SuppressWarnings("unused")
public class FollowNoMemberView extends FollowAuView {

    public FollowNoMemberView(Context context) {
        super(context);
    }

    public FollowNoMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowNoMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void trackNextClick() {
        if (getContext() != null) {
            AnalyticsTracker.trackEvent(getContext(), "/", "follow_top_PR", "next button", "nonmember");
            EventLogger.log("/", "follow_top_PR", "next button", "nonmember");
            AnalyticsLogger.logEvent("follow_top_PR__next_button", (String) null, (String) null, (String) null, (String) null);
        }
    }

    /**
     * This is called once from the parent's initViews. setSubContentText rebuilds the whole
     * sub-content, so only this message and the two links appear, and the parent's link-required
     * text is not shown.
     */
    @Override
    public void showRequiredNotice() {
        titleText.setText(getResources().getString(R.string.text_follow_register_member));
        setSubContentText(getResources().getString(R.string.text_follow_member_required));
    }
}
