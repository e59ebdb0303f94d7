/*
 * Runs a tab page that builds a WebView at runtime for a URL passed in the fragment arguments,
 * showing a coloured background and a progress bar while it loads. onCreate reads the arguments,
 * onViewCreated creates and loads the WebView in its container, and onDestroyView removes and
 * destroys it. The background colour also sets the progress bar tint to a contrasting colour. Each
 * finished page hides the background and calls trackPage, which reads the title currently shown in
 * titleView.
 */
package jp.co.garriren.fenberex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenberex.R;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.shared.core.main.analytics.AnalyticsTracker;
import app.shared.core.main.fragments.BaseFragment;
import app.shared.core.main.fragments.LinkLongClickListener;
import app.shared.core.main.utils.EventTracker;
import app.shared.core.main.utils.PageTracker;
import app.shared.core.main.utils.ShareContent;
import app.shared.core.main.utils.tracking.AnalyticsLogger;

public class TabWebViewFragment extends BaseFragment {

    public static final String TAG = WebviewFragment.class.getSimpleName();
    public LinearLayout webViewContainer;
    public WebView webView;
    public MaterialProgressBar progressBar;
    /**
     * Never set in this class, so it stays false unless a caller sets it, and page titles are then
     * ignored.
     */
    public boolean shouldLocalizeTitle;
    /**
     * Colour string parsed with Color.parseColor, for example "#RRGGBB".
     */
    public String backgroundColor;
    public View background;
    /**
     * Starts as the argument value and is replaced by the form with the app parameter when loaded.
     * trackPage parses this value.
     */
    public String url;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have arguments, or this throws. The keys are "urls" and
        // "key_background".
        url = this.getArguments().getString("urls");
        backgroundColor = this.getArguments().getString("key_background");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_tab_web_view, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        webViewContainer = (LinearLayout) root.findViewById(R.id.ll_webviews);
        progressBar = (MaterialProgressBar) root.findViewById(R.id.loading_progress);
        background = root.findViewById(R.id.background);
        titleView = (TextView) root.findViewById(R.id.title_tab_webView);

        // Clears any WebView left from an earlier view before a new one is added.
        webViewContainer.removeAllViews();

        // Black is used when the colour is missing or Color.parseColor rejects it as malformed.
        int color = Color.BLACK;
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                color = Color.parseColor(backgroundColor);
            } catch (IllegalArgumentException e) {
                color = Color.BLACK;
                e.getMessage();
                e.fillInStackTrace();
            }
        }
        background.setBackgroundColor(color);

        progressBar.setProgress(0);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // Tints the indeterminate spinner with a contrasting colour so it stays visible on the
        // background.
        drawable.setColorFilter(Util.getContrastColor(color), PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminateDrawable(drawable);

        // With no URL, no WebView is built and webView stays null, which onDestroyView checks for.
        if (url != null && url.length() != 0) {
            if (!TextUtils.isEmpty(url)) {
                webView = new WebView(getContext());
                webViewContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                Util.configureWebSettings(webView.getSettings());

                webView.setWebChromeClient(new ProgressChromeClient());
                webView.setWebViewClient(new WebViewClient());

                webView.setOnLongClickListener(new LinkLongClickListener(this));
                webView.setHapticFeedbackEnabled(false);

                // Stored back so that trackPage works on the URL that was actually requested.
                url = AuthWebviewClient.appendAppParameter(url);
                webView.loadUrl(url);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Detaches the WebView from its container before destroying it, and does both before the
        // base teardown.
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroyView();
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress only rises within one load, and onPageStarted resets it to 0. For example,
            // at 70 a report of 40 is ignored.
            if (newProgress > progressBar.getProgress()) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView title, String s) {
            // Titles holding one of three keywords become fixed labels, and the first match wins;
            // for example, "Now Do Live" becomes "NEWS ARENA". Other titles are shown unchanged,
            // and titleView is left alone while the flag is false.
            if (shouldLocalizeTitle) {
                if (s.contains("速報")) {
                    s = "速報・データ";
                } else if (s.contains("競技")) {
                    s = "競技・種目";
                } else if (s.contains("Now Do")) {
                    s = "NEWS ARENA";
                }
                titleView.setText(s);
            }
        }
    }

    /**
     * Logs the page with the url field, the URL first loaded, not the page that just finished. The
     * title is whatever titleView currently shows.
     */
    public final void trackPage() {
        Uri uri = Uri.parse(url);
        String title = titleView.getText().toString();
        String contentId = ShareContent.buildPageLabel(title, uri);

        PageTracker.track(webView, contentId);

        AnalyticsTracker.trackPageView(webView, contentId);

        AnalyticsLogger.logPage(webView, title, EventTracker.getPagePath(uri));
        AnalyticsLogger.logScreen(getActivity(), title);
    }

    public class WebViewClient extends AuthWebviewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page hides the loading background and is tracked, redirects included.
            background.setVisibility(View.GONE);
            trackPage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new navigation shows the background again and restarts the bar from zero.
            progressBar.setProgress(0);
            background.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("https://articles.example/crazy/list/")) {
                // This exact list URL turns off redirects in the parent client, and nothing in
                // this class turns them back on.
                setEnableRedirect(false);
            }
            // Loads whose URL contains "pageloaded", or that happen after detaching, are
            // swallowed.
            if (!url.contains("pageloaded") && !TabWebViewFragment.this.isDetached()) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public Activity getActivity() {
            return TabWebViewFragment.this.getActivity();
        }

        @Override
        public boolean onDefaultHandleUrl(WebView view, String url) {
            WebView.HitTestResult result = view.getHitTestResult();
            // The URL opens outside the app only when the last touch hit an element. The load is
            // always consumed, so fallback navigations without a tap go nowhere.
            if (result.getType() > 0) {
                Util.openUrl(view.getContext(), url);
            }
            return true;
        }
    }

}
