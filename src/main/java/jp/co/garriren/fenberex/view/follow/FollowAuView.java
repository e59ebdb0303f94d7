/*
 * Builds an introductory card that invites the user to start following. It inflates one layout,
 * colours a four-part message, and shows a notice that ends in tappable terms and privacy links.
 * Every constructor runs initViews, which wires the hide and start-follow buttons to listeners
 * that receive this view. initViews then calls showRequiredNotice, the hook that subclasses
 * override to change or hide the notice. trackNextClick sends one next-button event to three
 * analytics sinks, tagged with a variant label. setListener stores a FollowIntroListener in a
 * public field.
 */
package jp.co.garriren.fenberex.view.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberex.R;

import jp.co.garriren.fenberex.Util;

import shared.core.app.main.tracking.EventLogger;
import shared.core.app.main.util.AnalyticsTracker;
import shared.core.app.main.util.ColoredLinkSpan;
import shared.core.app.main.util.analytics.AnalyticsLogger;
import shared.core.app.main.view.follow.FollowIntroListener;
import shared.core.app.main.view.follow.HideClickListener;
import shared.core.app.main.view.follow.StartFollowClickListener;

@SuppressWarnings("unused")
public class FollowAuView extends RelativeLayout {
    /**
     * Public views assigned in initViews. Subclasses use titleText and subContentText in their
     * showRequiredNotice overrides, which run during this class's constructor after these fields
     * have been set.
     */
    public TextView contentText;
    public TextView subContentText;
    public TextView titleText;

    public FollowIntroListener listener;

    public FollowAuView(Context context) {
        super(context);
        initViews();
    }

    public FollowAuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowAuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        // The inflated layout is attached to this view, so the findViewById calls below search its
        // children and must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.item_following_introduction, this, true);
        contentText = findViewById(R.id.text_content);
        subContentText = findViewById(R.id.text_sub_content);
        titleText = findViewById(R.id.text_sub_title);
        // Both click handlers are given this view itself.
        findViewById(R.id.image_hide).setOnClickListener(new HideClickListener(this));
        findViewById(R.id.relative_start_follow).setOnClickListener(new StartFollowClickListener(this));
        // Each of the four strings is wrapped whole in a colour span, alternating between the
        // red_sports_bull and colorPrimaryDark resources. They are then appended in order, so a
        // single TextView shows a two-colour sentence.
        SpannableString teamContent = new SpannableString(getResources().getString(R.string.text_follow_team_player));
        teamContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_sports_bull)), 0, teamContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString doingContent = new SpannableString(getResources().getString(R.string.text_follow_by_doing));
        doingContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 0, doingContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString articleContent = new SpannableString(getResources().getString(R.string.text_follow_interested_article));
        articleContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_sports_bull)), 0, articleContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString youCanContent = new SpannableString(getResources().getString(R.string.text_follow_you_can));
        youCanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 0, youCanContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        contentText.setText(builder.append(teamContent).append(doingContent).append(articleContent).append(youCanContent));
        // This is called last because overrides read the views assigned above. It runs from the
        // superclass constructor, before any subclass constructor body.
        showRequiredNotice();
    }

    /**
     * Does nothing when there is no context. Otherwise it logs the same next-button event to three
     * sinks, with "au" as the label in the first two; the subclasses repeat this with their own
     * label.
     */
    public void trackNextClick() {
        if (getContext() != null) {
            AnalyticsTracker.trackEvent(getContext(), "/", "follow_top_PR", "next button", "au");
            EventLogger.log("/", "follow_top_PR", "next button", "au");
            AnalyticsLogger.logEvent("follow_top_PR__next_button", (String) null, (String) null, (String) null, (String) null);
        }
    }

    /**
     * The default notice is the link-required message followed by the terms and privacy links.
     */
    public void showRequiredNotice() {
        setSubContentText(getResources().getString(R.string.text_follow_au_link_required));
    }

    public void setListener(FollowIntroListener listener) {
        this.listener = listener;
    }

    // Appends clickable, bold links to the terms and the privacy policy after the message
    public void setSubContentText(String message) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        SpannableString termSpan = new SpannableString(getResources().getString(R.string.text_follow_au_term));
        // Tapping the terms label opens its page through Util.openUrl with this view's context.
        termSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.openUrl(getContext(), "https://news-app.example/about/terms");
            }
        }, 0, termSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour, link-colour and bold spans each cover the whole label, so the entire link
        // text shows black and bold.
        termSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, termSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termSpan.setSpan(new ColoredLinkSpan(Color.BLACK), 0, termSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, termSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacySpan = new SpannableString(getResources().getString(R.string.text_follow_au_privacy));
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.openUrl(getContext(), "https://news-app.example/about/privacy/android/");
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new ColoredLinkSpan(Color.BLACK), 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The final text reads: message, terms link, the dot string, privacy link, then the agree
        // string.
        builder.append(termSpan).append(getResources().getString(R.string.text_follow_au_dot)).append(privacySpan).append(getResources().getString(R.string.text_follow_au_agree));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would not open.
        subContentText.setMovementMethod(LinkMovementMethod.getInstance());
        subContentText.setText(builder);
    }

}
