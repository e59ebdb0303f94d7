/*
 * Shows one stacked WebView for each non-empty URL passed in the arguments, drawn over a coloured
 * background view with a shared progress bar. onCreate reads the arguments and onViewCreated
 * builds and loads the web views. All web views share the progress bar and background:
 * ChromeClient moves the progress forward and hides the background at 100, while WebViewClient
 * resets both when a page starts. InnerWebView keeps a copy of each ACTION_DOWN in
 * webViewDownEvent. forwardTouchEvent matches forwarded gestures against that copy and replays
 * them into the focused web view. Page titles go to the hosting activity only when showTitle is
 * set.
 */
package jp.co.garriren.fenberex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.activities.LivestreamDetailsActivity;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import lib.app.common.core.tracking.EventReporter;
import lib.app.common.core.helpers.AnalyticsTracker;
import lib.app.common.core.helpers.EventTracker;
import lib.app.common.core.helpers.ShareContent;
import lib.app.common.core.helpers.analytics.AnalyticsLogger;
import lib.app.common.core.fragments.BaseFragment;
import lib.app.common.core.fragments.WebviewLongClickListener;
import lib.app.common.core.listeners.TouchForwarder;

public class WebviewFragment extends BaseFragment implements TouchForwarder {

    public static final String TAG = WebviewFragment.class.getSimpleName();

    public LinearLayout webViewContainer;
    public View backgroundView;
    public MaterialProgressBar progressBar;
    /**
     * Raw colour string from the arguments, parsed in onViewCreated. If it is empty or cannot be
     * parsed, the background stays black.
     */
    public String backgroundColor;

    /**
     * URLs to load, one web view each. If this is null or empty, no web view is created.
     */
    public String[] urls;
    public boolean showTitle;
    /**
     * When false, links matching the live-page pattern load inside the WebView and skip override
     * handling. It defaults to true when the argument is absent.
     */
    public boolean overrideUrls;
    /**
     * Scaled system touch slop in pixels. Half of it, using integer division, is the vertical
     * tolerance in the ACTION_CANCEL check.
     */
    public int touchSlop;
    /**
     * Copy of the latest ACTION_DOWN seen by any InnerWebView. It is a single fragment field, so
     * all web views share it, and the most recent touch wins.
     */
    public MotionEvent webViewDownEvent;
    /**
     * Copy of the latest ACTION_DOWN passed in through forwardTouchEvent. It is paired with
     * webViewDownEvent to work out the coordinate offset.
     */
    public MotionEvent dispatchDownEvent;

    /**
     * The URLs, background colour, title flag and override flag travel in the arguments bundle.
     */
    public static WebviewFragment newInstance(List<String> urls, String backgroundColor, boolean showTitle, boolean overrideUrl) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        // Bundle holds a String array, not a List, so the list is copied into an array of the same
        // size. An empty list gives an empty array.
        String[] array = new String[urls.size()];
        urls.toArray(array);
        args.putStringArray("urls", array);
        args.putString("key_background", backgroundColor);
        args.putBoolean("key_override_url", overrideUrl);
        args.putBoolean("key_show_title", showTitle);
        fragment.setArguments(args);
        // The field is also set directly, and onCreate uses it as the fallback if the bundle has
        // no key_show_title.
        fragment.showTitle = showTitle;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getArguments().getStringArray("urls");
        backgroundColor = getArguments().getString("key_background");
        showTitle = getArguments().getBoolean("key_show_title", showTitle);
        overrideUrls = getArguments().getBoolean("key_override_url", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webviews, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewContainer = (LinearLayout) view.findViewById(R.id.ll_webviews);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.loading_progress);
        backgroundView = view.findViewById(R.id.background);
        touchSlop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Empties the container first, so the only children are the web views added below.
        webViewContainer.removeAllViews();
        int color = Color.BLACK;
        // The empty check stops Color.parseColor from being given an empty string. A value such as
        // "#FF0000" becomes red, while an unknown value like "zzz" throws IllegalArgumentException
        // and leaves the colour black.
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                color = Color.parseColor(backgroundColor);
            } catch (IllegalArgumentException e) {
                e.getMessage();
                e.fillInStackTrace();
            }
        }
        backgroundView.setBackgroundColor(color);
        progressBar.setProgress(0);
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        // Tints the spinner with the colour Util.getForegroundColor gives for the background, so
        // it contrasts with whatever colour was picked.
        indeterminateDrawable.setColorFilter(Util.getForegroundColor(color), PorterDuff.Mode.ADD);
        progressBar.setIndeterminateDrawable(indeterminateDrawable);
        // Background and spinner are configured before this early return, so an empty fragment
        // still shows the chosen colour.
        if (urls == null || urls.length == 0) {
            return;
        }

        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            WebView webView = new InnerWebView(getContext(), null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each page takes full width and its
            // own content height, stacked vertically.
            webViewContainer.addView(webView, -1, -2);
            // The default user agent is read before it is changed, so the final value is the
            // platform string plus " newsapp-android".
            String userAgent = webView.getSettings().getUserAgentString();
            webView.setWebChromeClient(new ChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true); // Enable Local Storage
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setUserAgentString(userAgent + " newsapp-android");
            // This is the inner WebViewClient subclass of AuthWebviewClient below, not
            // android.webkit.WebViewClient.
            webView.setWebViewClient(new WebViewClient());
            webView.setOnLongClickListener(new WebviewLongClickListener(this));
            webView.setHapticFeedbackEnabled(false);
            // Every URL passes through AuthWebviewClient.appendAppParameter before loading.
            webView.loadUrl(AuthWebviewClient.appendAppParameter(url));
        }
    }

    /**
     * WebView that changes the activity's soft-input mode on focus and records down events for
     * forwardTouchEvent. It also exposes the plain WebView touch handling.
     */
    public class InnerWebView extends WebView {

        public InnerWebView(Context context, WebviewLongClickListener longClickListener) {
            super(context);
        }

        @Override
        public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return;
            }

            // This changes the mode for the whole activity window. While a page has focus the
            // window neither resizes nor pans, and losing focus restores panning.
            window.setSoftInputMode(focused
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The event is copied with obtain because the framework may recycle the
                    // original after dispatch.
                    webViewDownEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_UP:
                    performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel from the same gesture that moved vertically less than half the slop
                    // returns false without reaching WebView or hiding the keyboard. With a slop
                    // of 15 the limit is 7, so a 5 px drift is swallowed and a 9 px one hides the
                    // keyboard.
                    if (null != webViewDownEvent &&
                            event.getDownTime() == webViewDownEvent.getDownTime() &&
                            Math.abs(event.getY() - webViewDownEvent.getY()) < touchSlop / 2) {
                        return false;
                    } else {
                        hideKeyboard();
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            // Reports the click as handled whatever the superclass returns.
            super.performClick();
            return true;
        }

        // Hands the event to WebView directly, skipping the tracking in onTouchEvent.
        public boolean superOnTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress only moves forward; lower values are ignored until onPageStarted resets the
            // bar to 0. Because the bar is shared, if one page is at 60 and another reports 40,
            // the bar stays at 60.
            if (newProgress > progressBar.getProgress()) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    backgroundView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Titles are ignored unless the fragment was created with showTitle.
            if (!showTitle) {
                return;
            }

            // For the livestream screen, every received title sets the title view and sends share,
            // page and title events built from the activity's url. A title arriving again reports
            // again.
            if (activity instanceof LivestreamDetailsActivity) {
                LivestreamDetailsActivity livestreamActivity = (LivestreamDetailsActivity) activity;
                livestreamActivity.titleView.setText(title);
                AnalyticsTracker.trackShare(livestreamActivity, ShareContent.create(title, Uri.parse(livestreamActivity.url)), null);
                EventReporter.trackEvent(ShareContent.create(title, Uri.parse(livestreamActivity.url)), null);
                AnalyticsLogger.logPage(title, null, EventTracker.fromUri(Uri.parse(livestreamActivity.url)), null);
                AnalyticsLogger.logTitle(livestreamActivity, title);
            } else {
                // Any other activity takes the title only when it contains this fixed keyword.
                if (title.contains("プロ野球")) {
                    activity.setTitle(title);
                }
            }
        }
    }

    /**
     * The name shadows android.webkit.WebViewClient inside this file.
     */
    public class WebViewClient extends AuthWebviewClient {

        @Override
        public boolean onDefaultHandleUrl(WebView view, String url) {
            // Hit-test type 0 means unknown, so only navigations from a hit on some page element
            // are handled. Every URL returns true, including ignored ones.
            if (view.getHitTestResult().getType() > 0) {
                // The stats path opens tab 2 and the category path opens tab 3. Any other URL goes
                // to Util.openUrl.
                if (url.contains("https://sportsnews.example/nav/stats/")){
                    Util.openTab(WebviewFragment.this.getContext(), 2);
                } else if (url.contains("https://sportsnews.example/nav/category/")){
                    Util.openTab(WebviewFragment.this.getContext(), 3);
                } else{
                    Util.openUrl(view.getContext(), url);
                }
            }
            return true;
        }

        @Override
        public Activity getActivity() {
            // Gives the base class the fragment's activity, which is null once the fragment is
            // detached.
            return WebviewFragment.this.getActivity();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            backgroundView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Live pages on any of the three hosts, or on a relative path, are reloaded once with
            // an "app=android" query parameter. The parameter check stops the reload from
            // repeating. The progress reset and background are skipped for that first pass.
            Uri uri = Uri.parse(url);
            // matches needs the whole URL to fit, and the host part may be empty. For example,
            // "/news/big6tv/live/12?x=1" reloads as "/news/big6tv/live/12?x=1&app=android",
            // keeping existing parameters.
            if (url.matches("((http|https)://(dev\\.|stg\\.|)sportsnews.example|)/(.*)big6tv/live/(.*)") &&
                    !uri.getQueryParameters("app").contains("android")) {
                view.loadUrl(uri.buildUpon().appendQueryParameter("app", "android").build().toString());
            } else {
                super.onPageStarted(view, url, favicon);
                progressBar.setProgress(0);
                backgroundView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An exact match on this list URL turns off the base class's redirect flag, and this
            // class never turns it back on.
            if (url.equals("https://sportsnews.example/crazy/list/")) {
                setEnableRedirect(false);
            }
            // Returning false lets the WebView load the live page itself.
            if (!overrideUrls && url.matches("((http|https)://(dev\\.|stg\\.|)sportsnews.example|)/(.*)big6tv/live/(.*)")) {
                return false;
            }
            // Any URL containing "pageloaded" is consumed and never loaded.
            if (url.contains("pageloaded")) {
                return true;
            }
            // Once detached, every URL is consumed; otherwise AuthWebviewClient decides.
            return WebviewFragment.this.isDetached() || super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Needs the focused view's window token, so it does nothing without an activity or a focused
     * view.
     */
    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void forwardTouchEvent(MotionEvent motionEvent) {
        if (webViewContainer == null) {
            return;
        }
        // Only a focused InnerWebView receives forwarded events; any other focused child is
        // ignored.
        View child = webViewContainer.getFocusedChild();
        if (!(child instanceof InnerWebView)) {
            return;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The forwarded ACTION_DOWN is only stored, not replayed.
                dispatchDownEvent = MotionEvent.obtain(motionEvent);
                break;
            default:
                if (dispatchDownEvent == null || webViewDownEvent == null) {
                    return;
                }
                // Events are replayed only when they belong to the same gesture the web view last
                // saw go down.
                if (motionEvent.getDownTime() != webViewDownEvent.getDownTime()) {
                    return;
                }
                MotionEvent event = MotionEvent.obtain(motionEvent);
                // The offset maps forwarded coordinates onto the web view's own. If the web view
                // saw its down at y 300 and the forwarded down was at y 500, dY is -200, so a move
                // at y 520 becomes 320.
                float dX = webViewDownEvent.getX() - dispatchDownEvent.getX();
                float dY = webViewDownEvent.getY() - dispatchDownEvent.getY();
                event.offsetLocation(dX, dY);
                ((InnerWebView) child).superOnTouchEvent(event);
                break;
        }
    }
}
