/*
 * Hosts one or more web pages stacked in a vertical LinearLayout, one WebView per non-empty URL
 * from the arguments, with a colored cover and a progress bar shown while pages load. newInstance
 * packs the URL list, background color and two flags into a Bundle; onCreate unpacks them and
 * onViewCreated builds and loads the views. The nested client routes navigation: it appends an app
 * parameter to matching live pages and to other links, sends some tapped links to another activity
 * or to openUrl, and hides the cover when loading ends. The chrome client handles progress, titles
 * and new-window requests. The WebView subclass records touch-down events that
 * dispatchTouchToFocusedWebView relies on, and switches the window's soft-input mode on focus.
 */
package jp.co.garriren.fenberex.legacy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import java.util.List;

import aulog.AuLogSender;
import jp.co.garriren.fenberex.activities.LivestreamDetailsActivity;
import jp.co.garriren.fenberex.feature.web.TabWebActivity;
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl;
import jp.co.garriren.fenberex.legacy.data.OpenWebView;
import jp.co.garriren.fenberex.legacy.utils.AppUtils;
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient;
import logging.DebugLog;
import touch.TouchEventReceiver;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WebviewFragment extends Fragment implements TouchEventReceiver {

    public LinearLayout webViewContainer;
    public String backgroundColor;
    public MaterialProgressBar progressBar;
    public View backgroundView;
    /**
     * Set directly by newInstance and again from the arguments in onCreate, where the current
     * field value serves as the default.
     */
    public boolean updateTitle;
    /**
     * Defaults to true when the argument is absent; when false, URLs matching the live-page
     * pattern are left for the WebView to load itself in shouldOverrideUrlLoading.
     */
    public boolean overrideUrl;

    public String[] urls;

    // touch tracking used to forward events to the focused web view
    public MotionEvent lastTouchDown;
    /**
     * Written by SoftInputWebView on each ACTION_DOWN it receives, while lastTouchDown comes from
     * the forwarded event stream; the distance between the two is the offset applied when
     * forwarding.
     */
    public MotionEvent touchDownEvent;
    /**
     * Set in onViewCreated; onTouchEvent compares vertical movement against half of it, using
     * integer division.
     */
    public int touchSlop;

    /**
     * The list is copied into a String array for the Bundle. updateTitle also travels in the
     * arguments, so an instance recreated by the system keeps it.
     */
    public static WebviewFragment newInstance(String backgroundColor, @NonNull List<String> urlList, boolean updateTitle, boolean overrideUrl) {
        WebviewFragment instance = new WebviewFragment();
        Bundle args = new Bundle();

        int size = urlList.size();
        String[] urls = new String[size];
        urlList.toArray(urls);

        args.putStringArray("urls", urls);
        args.putString("key_background", backgroundColor);
        args.putBoolean("key_override_url", overrideUrl);
        args.putBoolean("key_update_title", updateTitle);
        instance.setArguments(args);
        instance.updateTitle = updateTitle;
        return instance;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getArguments().getStringArray("urls");
        backgroundColor = getArguments().getString("key_background");
        // The flag is read from the arguments, so an instance recreated by the system without
        // newInstance still gets the value stored there.
        updateTitle = getArguments().getBoolean("key_update_title", updateTitle);
        // A missing key counts as true, so routing through the base client stays on unless it was
        // turned off explicitly.
        overrideUrl = getArguments().getBoolean("key_override_url", true);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webviews, container, false);
    }

    @Override
    public final void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        webViewContainer = (LinearLayout) v.findViewById(R.id.ll_webviews);
        progressBar = (MaterialProgressBar) v.findViewById(R.id.loading_progress);
        backgroundView = v.findViewById(R.id.background);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Clears earlier children so that recreating the view does not stack old WebViews above
        // the new ones.
        webViewContainer.removeAllViews();

        // Black stays when the color is empty or unparseable; the caught exception leaves the
        // value untouched.
        int backgroundColorId = Color.BLACK;
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                backgroundColorId = Color.parseColor(backgroundColor);
            } catch (IllegalArgumentException e) {
                e.getMessage();
                e.fillInStackTrace();
            }
        }
        backgroundView.setBackgroundColor(backgroundColorId);
        progressBar.setProgress(0);
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        indeterminateDrawable.setColorFilter(AppUtils.getProgressColor(backgroundColorId), PorterDuff.Mode.ADD);
        progressBar.setIndeterminateDrawable(indeterminateDrawable);
        // With no URLs the cover and progress bar are still set up but the container stays empty,
        // so dispatchTouchToFocusedWebView finds no focused web view.
        if (urls == null || urls.length == 0) {
            return;
        }

        for (String url : urls) {
            DebugLog.d("url - %s", url);
            // Empty entries are skipped, so ["a", "", "b"] yields two web views, not three.
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            AppUtils.prepareWebView();
            WebView webView = new SoftInputWebView(getContext());
            // The default agent is read before the suffix is added, so each new web view gets the
            // default plus " fenberex-android" exactly once.
            String userAgent = webView.getSettings().getUserAgentString();

            webView.setWebChromeClient(new BrowserChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setUserAgentString(userAgent + " fenberex-android");
            webView.setWebViewClient(new WebViewClient());
            webView.setOnLongClickListener(new WebLongClickListener());
            webView.setHapticFeedbackEnabled(false);

            // WRAP_CONTENT height lets several web views stack vertically, each as tall as its
            // content.
            webViewContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The app parameter is appended before the first load; links followed later get it in
            // shouldOverrideUrlLoading.
            url = AuthWebviewClient.appendAppParameter(url);
            DebugLog.d("appended url - %s", url);
            webView.loadUrl(url);
        }
    }

    /**
     * Forwards touch events to the focused WebView, offset by the distance between
     * the recorded down events.
     */
    public final void dispatchTouchToFocusedWebView(MotionEvent event) {
        if (webViewContainer == null)
            return;

        View focusedChild = webViewContainer.getFocusedChild();
        // Only a focused SoftInputWebView qualifies; no focused child, or a child of any other
        // type, ends the call.
        if (!(focusedChild instanceof SoftInputWebView))
            return;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event is only recorded, as a copy, and is not forwarded; the events that
            // follow it are the ones passed on.
            lastTouchDown = MotionEvent.obtain(event);
        } else if (lastTouchDown != null && touchDownEvent != null && event.getDownTime() == touchDownEvent.getDownTime()) {
            MotionEvent processedEvent = MotionEvent.obtain(event);
            // Shifts the event into the web view's frame: a down recorded at y=40 by the view and
            // y=240 in this stream gives an offset of -200, so a move at y=260 arrives at y=60.
            processedEvent.offsetLocation(touchDownEvent.getX() - lastTouchDown.getX(), touchDownEvent.getY() - lastTouchDown.getY());
            ((SoftInputWebView) focusedChild).superOnTouchEvent(processedEvent);
        }
    }

    public final void hideKeyboard() {
        // Needs both an activity and a focused view, because the window token comes from the
        // current focus.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public class WebViewClient extends AuthWebviewClient {
        private WebViewClient() {}

        @Override
        public ComponentActivity getActivity() {
            return WebviewFragment.this.getActivity();
        }

        @Override
        public boolean onDefaultHandleUrl(WebView view, String url) {
            // Routing happens only when the hit test found a known element type (above 0); true is
            // returned in every case.
            if (view.getHitTestResult().getType() > 0) {
                if (url.contains("https://sportsbull.jp/nav/stats/")) {
                    // STATS Tab On Bottom Navigation
                    Context context = WebviewFragment.this.getContext();
                    // The stats check runs first, so a URL containing both prefixes opens tab 2;
                    // the tab index travels in the "KEY_BOTTOM_TAB" extra.
                    context.startActivity(new Intent(context, TabWebActivity.class).putExtra("KEY_BOTTOM_TAB", 2));
                } else if (url.contains("https://sportsbull.jp/nav/category/")) {
                    // Category link: bottom navigation tab 0
                    Context context = WebviewFragment.this.getContext();
                    context.startActivity(new Intent(context, TabWebActivity.class).putExtra("KEY_BOTTOM_TAB", 0));
                } else {
                    AppUtils.openUrl(view.getContext(), url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // この部分の説明：以下のパターンにマッチするURL（"big6tv"を含んでいる、SportsBullのもの）にクエリパラメータ"app=android"を追加します。
            // (1) https://sportsbull.jp/big6tv/live/abcd -> https://sportsbull.jp/big6tv/live/abcd?app=android
            // (2) https://dev.sportsbull.jp/abcd/big6tv/live/abcd -> https://dev.sportsbull.jp/abcd/big6tv/live/abcd?app=android
            // (3) https://stg.sportsbull.jp/abcd/big6tv/live/abcd -> https://stg.sportsbull.jp/abcd/big6tv/live/abcd?app=android
            // (4) /abcd/big6tv/live/abcd -> /abcd/big6tv/live/abcd?app=android

            //  fixme: これRegExpである必要、ある？
            Uri uri = Uri.parse(url);
            // getQueryParameters collects every "app" value, so a URL with app=ios alone still
            // gets app=android added, while one that already has app=android among its values is
            // left alone.
            if (url.matches("((http|https)://(dev\\.|stg\\.|)sportsbull.jp|)/(.*)big6tv/live/(.*)") && !uri.getQueryParameters("app").contains("android")) {
                // The reload replaces this start, so super, the progress reset and the background
                // are skipped here and run on the reload's own start. The parameter check stops the
                // reload from repeating.
                view.loadUrl(uri.buildUpon().appendQueryParameter("app", "android").build().toString());
            } else {
                super.onPageStarted(view, url, favicon);
                progressBar.setProgress(0);
                backgroundView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Unlike the progress callback, which hides the cover only when progress climbs to
            // 100, this hides it after every finished page; no screen tracking happens here.
            super.onPageFinished(view, url);
            if (AuSendLogUrl.matches(url) && !TextUtils.isEmpty(view.getTitle())) {
                AuLogSender.send(view.getContext(), view.getTitle());
            }
            backgroundView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("https://sportsbull.jp/crazy/list/")) {
                // The base client's redirect setting is turned off for this one exact URL and is
                // not restored here for later URLs.
                setEnableRedirect(false);
            }

            // With overrideUrl off, a live page returns false before the base client is asked, and
            // onPageStarted then appends app=android by reloading.
            if (!overrideUrl && url.matches("((http|https)://(dev\\.|stg\\.|)sportsbull.jp|)/(.*)big6tv/live/(.*)")) {
                return false;
            }

            // True when the URL contains "pageloaded", when the fragment is detached, or when the
            // base client returns true.
            boolean isAllowLoading = url.contains("pageloaded") || isDetached() || super.shouldOverrideUrlLoading(view, url);

            // The reloaded URL already carries the parameter, so its own pass through here returns
            // false and the reload is not repeated.
            if (!isAllowLoading && !AuthWebviewClient.hasAppParameter(url)) {
                view.loadUrl(AuthWebviewClient.appendAppParameter(url));
                // Returning true cancels the original load in favor of the reload; every other
                // path returns false, leaving the WebView to load the URL itself.
                return true;
            }

            return false;
        }
    }

    public final class BrowserChromeClient extends WebChromeClient {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress only moves forward, and reaching 100 hides the cover, which can happen
            // before onPageFinished runs.
            if (newProgress > progressBar.getProgress()) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    backgroundView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            Activity activity = WebviewFragment.this.getActivity();
            if (activity == null) {
                return;
            }
            // With updateTitle off, titles never reach the activity in any branch.
            if (!updateTitle) {
                return;
            }

            // The livestream activity receives every non-empty title, both in its toolbar view if
            // one exists and through its callback; any other activity gets setTitle only when the
            // title contains the fixed substring.
            if (activity instanceof LivestreamDetailsActivity) {
                LivestreamDetailsActivity livestreamActivity = (LivestreamDetailsActivity) activity;
                if (!TextUtils.isEmpty(title)) {
                    TextView titleTextView = livestreamActivity.toolbarTitle;
                    if (titleTextView != null) {
                        titleTextView.setText(title);
                    }
                    livestreamActivity.onWebTitleReceived(title);
                }
            } else {
                if (title.contains("プロ野球")) {
                    activity.setTitle(title);
                }
            }
        }

        @Override
        public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            // The link comes from the last hit test, and the message is never used, so the page's
            // request for a new window is answered by loading the link in this view or sending it
            // to another app.
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result == null) {
                return false;
            }
            String url = result.getExtra();
            if (url == null) {
                return false;
            }
            // Accepted URLs load in the requesting view; all others go out through an ACTION_VIEW
            // intent.
            if (OpenWebView.INSTANCE.matches(url)) {
                webView.loadUrl(url);
            } else {
                Context context = webView.getContext();
                if (context == null) {
                    return false;
                }
                DebugLog.d("open external browser - URL:%s", url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

    }

    /**
     * An inner class, so each instance reads and writes the fragment's touch fields and reaches
     * its activity.
     */
    public final class SoftInputWebView extends WebView {

        public SoftInputWebView(Context context) {
            super(context);
        }

        @Override
        public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            Activity activity = WebviewFragment.this.getActivity();
            if (activity == null) {
                return;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            // While focused, ADJUST_NOTHING keeps the window from moving when the keyboard
            // appears; losing focus sets ADJUST_PAN.
            int mode = focused ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            window.setSoftInputMode(mode);
        }

        @Override
        public final boolean performClick() {
            // Always reports the click as handled, whatever the superclass returned.
            super.performClick();
            return true;
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores a copy of each down event; its down time and position are what
                    // dispatchTouchToFocusedWebView matches and offsets against.
                    touchDownEvent = MotionEvent.obtain(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    boolean sameDownEvent = touchDownEvent != null && ev.getDownTime() == touchDownEvent.getDownTime();
                    // With touchSlop 15 the threshold is 7: a cancel 5 px from the down point
                    // returns false without reaching the superclass, while one 10 px away hides
                    // the keyboard and is passed on.
                    boolean withinSlop = sameDownEvent && Math.abs(ev.getY() - touchDownEvent.getY()) < touchSlop / 2;
                    if (withinSlop) {
                        return false;
                    }
                    hideKeyboard();
                    break;
                case MotionEvent.ACTION_UP:
                    // A lift calls performClick and is then still handled by the superclass below.
                    super.performClick();
                    break;
            }

            return super.onTouchEvent(ev);
        }

        /**
         * Skips this class's override, so forwarded events neither overwrite touchDownEvent nor
         * hide the keyboard.
         */
        private boolean superOnTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }
    }
}
