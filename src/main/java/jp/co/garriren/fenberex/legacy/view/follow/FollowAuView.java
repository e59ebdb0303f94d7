/*
 * Builds a follow introduction card from a layout: a four-part coloured intro text, hide and
 * start-follow buttons, and a sub-content line with tappable terms and privacy links. initView
 * calls updateSubContent last, and subclasses override it to change or hide the sub-content.
 * Because this call runs from the constructor, overrides run before any subclass fields are
 * initialised and can use only the TextViews found here. onNextClicked logs the next-button event,
 * which the base class tags "au".
 */
package jp.co.garriren.fenberex.legacy.view.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import analytics.AnalyticsLogger;

import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;
import jp.co.garriren.fenberex.legacy.utils.Util;

import follow.FollowAuListener;
import follow.HideClickListener;
import follow.StartFollowClickListener;

import span.CustomUnderline;

import tracking.ActionTracker;

public class FollowAuView extends RelativeLayout {

    /**
     * Only stored by setListener; nothing in this class reads it.
     */
    public FollowAuListener listener;
    /**
     * These TextViews are assigned in initView before updateSubContent runs, and the overrides in
     * the subclasses depend on that order.
     */
    public TextView contentText;
    public TextView subContentText;
    public TextView subTitleText;

    public FollowAuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowAuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_following_introduction, this, true);
        contentText = (TextView) findViewById(R.id.text_content);
        subContentText = (TextView) findViewById(R.id.text_sub_content);
        subTitleText = (TextView) findViewById(R.id.text_sub_title);
        findViewById(R.id.image_hide).setOnClickListener(new HideClickListener(this));
        findViewById(R.id.relative_start_follow).setOnClickListener(new StartFollowClickListener(this));
        // Each of the four strings gets one colour span over its whole length, alternating
        // red_sports_bull and colorPrimaryDark. SpannableStringBuilder.append keeps those spans,
        // so the colours carry into the joined text.
        SpannableString text1 = new SpannableString(getResources().getString(R.string.text_follow_team_player));
        text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_sports_bull)), 0, text1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text2 = new SpannableString(getResources().getString(R.string.text_follow_by_doing));
        text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 0, text2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text3 = new SpannableString(getResources().getString(R.string.text_follow_interested_article));
        text3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_sports_bull)), 0, text3.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text4 = new SpannableString(getResources().getString(R.string.text_follow_you_can));
        text4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 0, text4.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append(text1).append(text2).append(text3).append(text4);
        contentText.setText(contentBuilder);
        // This must come after the findViewById calls, because overrides of the hook touch the
        // TextViews found above.
        updateSubContent();
    }

    public void onNextClicked() {
        // The context is checked before the three trackers are called.
        if (getContext() != null) {
            LegacyAnalytics.trackEvent(getContext(), "/", "follow_top_PR", "next button", "au");
            ActionTracker.trackEvent("/", "follow_top_PR", "next button", "au");
            AnalyticsLogger.logEvent("follow_top_PR__next_button", null, null, null, null);
        }
    }

    /**
     * In the base variant, the sub-content is the au-link-required text followed by the links.
     */
    public void updateSubContent() {
        setSubContentText(getResources().getString(R.string.text_follow_au_link_required));
    }

    public void setListener(FollowAuListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the sub-content as the given text, then the terms link, a dot separator, the privacy
     * link and the agree text. Each link carries click, black colour, underline and bold spans
     * across its full length.
     */
    public void setSubContentText(String text_1) {
        SpannableStringBuilder subContentBuilder = new SpannableStringBuilder(text_1);
        final SpannableString spannable_term = new SpannableString(getResources().getString(R.string.text_follow_au_term));
        // Tapping the terms span opens the terms page through Util.openUrl with this view's
        // context.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Util.openUrl(getContext(), "https://app.example/about/terms");
            }
        };
        spannable_term.setSpan(clickSpan, 0, spannable_term.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_term.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable_term.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_term.setSpan(new CustomUnderline(Color.BLACK), 0, spannable_term.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_term.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable_term.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spannable_privacy = new SpannableString(getResources().getString(R.string.text_follow_au_privacy));
        // Works the same as the terms span, but opens the privacy page.
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Util.openUrl(getContext(), "https://app.example/about/privacy/android/");
            }
        };
        spannable_privacy.setSpan(clickSpan2, 0, spannable_privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_privacy.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable_privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_privacy.setSpan(new CustomUnderline(Color.BLACK), 0, spannable_privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_privacy.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable_privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subContentBuilder.append(spannable_term).append(getResources().getString(R.string.text_follow_au_dot)).append(spannable_privacy)
                .append(getResources().getString(R.string.text_follow_au_agree));
        // Without LinkMovementMethod, the ClickableSpans would not respond to taps.
        subContentText.setMovementMethod(LinkMovementMethod.getInstance());
        subContentText.setText(subContentBuilder);
    }
}
