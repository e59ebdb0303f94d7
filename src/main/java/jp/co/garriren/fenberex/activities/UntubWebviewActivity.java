/*
 * Hosts a WebView that loads the "show_url" extra with an app parameter appended. A header shows
 * the page title and the URL with that parameter removed, and an AuthWebviewClient subclass
 * decides how each clicked link is handled. A WebChromeClient swaps the header, bottom tabs and
 * schedule button for a landscape full-screen container while a page shows a custom view such as a
 * video. A schedule button is inflated over the content and opens or closes a ScheduleDialog, and
 * a date listener stays registered only while the dialog is open. trackScreen reads the header's
 * title and URL text, so it can only report after those views have been filled.
 */
package jp.co.garriren.fenberex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.fenberex.R;

import java.net.URISyntaxException;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.data.OpenBrowser;
import jp.co.garriren.fenberex.data.schedule.Schedule;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;
import jp.co.garriren.fenberex.view.schedule.ScheduleDialog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.client.shared.core.analytics.ScreenViewTracker;
import app.client.shared.core.data.schedule.ScheduleListenerRegistry;
import app.client.shared.core.util.AnalyticsTracker;
import app.client.shared.core.util.EventTracker;
import app.client.shared.core.util.ShareContent;
import app.client.shared.core.util.animation.AnimationEndListener;
import app.client.shared.core.util.logging.AnalyticsLogger;

/**
 * Web page screen with a title/URL header, full-screen video support and the today's schedule button.
 */
public class UntubWebviewActivity extends UndoActivity {

    public final static String TAG = UntubWebviewActivity.class.getSimpleName();

    public WebView webView;
    public FrameLayout headerFrame;
    public LinearLayout bottomTabs;
    public FrameLayout fullScreenContainer;
    public TextView titleView;
    public TextView urlView;
    public MaterialProgressBar progressBar;
    public CallbackManager callbackManager;

    public String currentUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_untub_webview);

        final String url = getIntent().getStringExtra("show_url");

        webView = findViewById(R.id.webView);
        headerFrame = findViewById(R.id.header_webview);
        bottomTabs = findViewById(R.id.bottom_tab);
        fullScreenContainer = findViewById(R.id.full_screen_container);
        titleView = findViewById(R.id.webview_header_title);
        urlView = findViewById(R.id.webview_header_url);
        progressBar = findViewById(R.id.loading_progress);

        callbackManager = CallbackManager.Factory.create();
        Util.configureWebSettings(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient() {

            // Kept between onShowCustomView and onHideCustomView so the hide callback removes the
            // same view it added.
            private View customView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                headerFrame.setVisibility(View.GONE);
                bottomTabs.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenContainer.setVisibility(View.VISIBLE);
                customView = view;
                customView.setLayoutParams(
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER
                        )
                );
                customView.setBackgroundColor(Color.BLACK);
                fullScreenContainer.addView(customView);
                fullScreenContainer.bringToFront();
                // fabView is only assigned near the end of onCreate, hence the null check before
                // hiding it during full screen.
                if (fabView != null) {
                    fabView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                fullScreenContainer.removeView(customView);
                customView = null;
                fullScreenContainer.setVisibility(View.GONE);
                // Hiding the custom view forces portrait, not the orientation that was in use
                // before, and restores the header, tabs and button.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                headerFrame.setVisibility(View.VISIBLE);
                bottomTabs.setVisibility(View.VISIBLE);
                if (fabView != null) {
                    fabView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty or null title blanks the header and hides it with INVISIBLE, which
                // keeps its layout space.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText("");
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }
                // Tracking runs on every title received, using whatever URL text the header holds
                // at that moment.
                trackScreen();
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming every long press, together with disabling haptic feedback, prevents
                // the WebView's default long-press behaviour.
                return true;
            }
        });
        webView.setHapticFeedbackEnabled(false);
        final AuthWebviewClient client = new AuthWebviewClient() {
            @Override
            public Activity getActivity() {
                return UntubWebviewActivity.this;
            }

            @Override
            public boolean onDefaultHandleUrl(WebView view, String url) {
                if (url.startsWith("intent://")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return true;
                    }
                    if (intent != null) {
                        String backUrl = intent.getStringExtra("browser_fallback_url");
                        if (backUrl != null) {
                            String backScheme = Uri.parse(backUrl).getScheme();
                            if ("http".equalsIgnoreCase(backScheme) || "https".equalsIgnoreCase(backScheme)) {
                                webView.loadUrl(backUrl);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                // Links matching OpenBrowser are passed to Util.openUrl; all others load in this
                // same view with the app parameter appended.
                if (OpenBrowser.matches(url)) {
                    Util.openUrl(UntubWebviewActivity.this, url);
                } else {
                    view.loadUrl(appendAppParameter(url));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // currentUrl keeps the loaded URL including the app parameter, while the header
                // shows the URL with that parameter removed.
                currentUrl = url;
                url = removeAppParameter(Uri.parse(url)).toString();
                if (TextUtils.isEmpty(url)) {
                    urlView.setText("");
                    urlView.setVisibility(View.INVISIBLE);
                } else {
                    urlView.setText(url);
                    urlView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is reset to zero and shown for each page start, and it is
                // hidden again on finish or on an error.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }

        };
        // Redirects are enabled only when the intent explicitly carries disable_redirect set to
        // false; if the extra is missing, its default of true leaves them disabled.
        client.setEnableRedirect(getIntent() != null && !getIntent().getBooleanExtra("disable_redirect", true));
        webView.setWebViewClient(client);
        String loadUrl = AuthWebviewClient.appendAppParameter(url);
        webView.loadUrl(loadUrl.trim());

        // 本日の予定
        ViewGroup dummyParent = findViewById(android.R.id.content);
        // The schedule layout is attached to the content root, so it sits over the activity's own
        // layout instead of inside it.
        LayoutInflater.from(this).inflate(R.layout.schedule_view, dummyParent, true);
        fabView = findViewById(R.id.fab);
        scheduleDialog = findViewById(R.id.popup);
        scheduleCloseView = fabView.findViewById(R.id.ln_schedule_close);
        scheduleOpenView = fabView.findViewById(R.id.fr_schedule_open);
        liveTagView = fabView.findViewById(R.id.schedule_tag_live);
        monthView = fabView.findViewById(R.id.calendar_month);
        dayView = fabView.findViewById(R.id.calendar_day);

        fabView.setOnClickListener(v -> {
            // Opening and closing both log the same button event; opening also logs a popup event
            // inside openScheduleDialog.
            EventTracker.trackEvent(UntubWebviewActivity.this, "Button TodaySchedule ", "/schedule/button/");
            openScheduleDialog(scheduleDialog);
        });

        scheduleCloseView.setOnClickListener(v -> {
            EventTracker.trackEvent(UntubWebviewActivity.this, "Button TodaySchedule ", "/schedule/button/");
            closeScheduleDialog(scheduleDialog);
        });

        // The returned array is read as month at index 0 and day at index 1, the same order the
        // date listener uses.
        final String[] dateStr = Schedule.getDate(ScheduleDialog.ScheduleHolder.getDate());
        monthView.setText(String.valueOf(dateStr[0]));
        dayView.setText(String.valueOf(dateStr[1]));

        scheduleDialog.setActionListener(() -> closeScheduleDialog(scheduleDialog));

        // The live tag is removed from layout until the schedule has been fetched; after that, it
        // is INVISIBLE while the close control is showing and VISIBLE otherwise.
        if (!ScheduleDialog.ScheduleHolder.INSTANCE.fetched) {
            liveTagView.setVisibility(View.GONE);
        } else if (scheduleCloseView.getVisibility() == View.VISIBLE) {
            liveTagView.setVisibility(View.INVISIBLE);
        } else {
            liveTagView.setVisibility(View.VISIBLE);
        }
    }

    // 本日の予定
    public View fabView;
    public ScheduleDialog scheduleDialog;
    public View scheduleCloseView;
    public View liveTagView;
    public View scheduleOpenView;
    public TextView monthView;
    public TextView dayView;
    /**
     * Updates the button's month and day text while registered, which happens only between
     * openScheduleDialog and closeScheduleDialog or onDestroy.
     */
    public ScheduleListenerRegistry.DateChangeListener dateListener = dates -> {
        monthView.setText(String.valueOf(dates[0]));
        dayView.setText(String.valueOf(dates[1]));
    };

    // 本日の予定
    public void openScheduleDialog(final View view) {
        ScheduleListenerRegistry.addListener(dateListener);
        EventTracker.trackEvent(this, "Popup TodaySchedule", "/schedule/popup/");
        if (liveTagView.getVisibility() == View.VISIBLE) {
            liveTagView.setVisibility(View.INVISIBLE);
        }
        scheduleCloseView.setVisibility(View.VISIBLE);
        scheduleOpenView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        ShareContent.animateOpen(view, 300, new AnimationEndListener());
    }

    /**
     * Undoes openScheduleDialog in reverse order; the dialog is set INVISIBLE only when the close
     * animation ends, so the animation stays visible while it plays.
     */
    public void closeScheduleDialog(final View view) {
        ScheduleListenerRegistry.removeListener(dateListener);
        if (liveTagView.getVisibility() == View.INVISIBLE) {
            liveTagView.setVisibility(View.VISIBLE);
        }
        scheduleCloseView.setVisibility(View.INVISIBLE);
        scheduleOpenView.setVisibility(View.VISIBLE);
        ShareContent.animateClose(view, 300, new AnimationEndListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so getIntent returns it. Its URL is loaded with
        // the app parameter but without the trim used in onCreate, and the redirect flag set in
        // onCreate is not read again.
        setIntent(intent);
        if (getIntent() != null && webView != null) {
            String url = getIntent().getStringExtra("show_url");
            url = AuthWebviewClient.appendAppParameter(url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused with the activity, and the screen is tracked again on
        // each resume.
        webView.onResume();
        trackScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is also removed here in case the activity ends while the schedule dialog is
        // still open.
        ScheduleListenerRegistry.removeListener(dateListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On key-up, back goes through the WebView history first; only when there is no history
        // left does the default key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Activity results are forwarded to the Facebook CallbackManager created in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void trackScreen() {
        // Parses the URL shown in the header, which has the app parameter removed. Empty text
        // gives no host, so nothing is tracked. A host such as news.media.example passes the
        // suffix check, and the title plus URI then build the path sent to each tracker.
        Uri uri = Uri.parse(urlView.getText().toString());
        if (uri.getHost() != null && uri.getHost().endsWith("media.example")) {
            String title = titleView.getText().toString();
            String path = ShareContent.buildPath(title, uri);
            AnalyticsTracker.trackWebView(webView, path);
            ScreenViewTracker.trackWebView(webView, path);
            AnalyticsLogger.logWebView(webView, title, EventTracker.fromUri(uri));
            AnalyticsLogger.logScreenName(this, title);
        }
    }

}
