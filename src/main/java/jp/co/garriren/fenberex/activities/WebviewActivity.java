/*
 * Shows the page named by the "show_url" extra in a WebView, with an app parameter appended.
 * Around it sit a header showing the page title and address, an optional bottom tab bar and an
 * optional floating schedule button. The chrome client fills the title and swaps the page for a
 * landscape full-screen container while a custom view is shown. The web client sends some URLs
 * outside the app or to the external link handler, drives the progress bar and pull-to-refresh,
 * and records the last finished URL. Title changes and onResume both call updateShareTargets,
 * which logs page views only for hosts with the expected suffix.
 */
package jp.co.garriren.fenberex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.CallbackManager;
import com.fenberex.R;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.data.OpenBrowser;
import jp.co.garriren.fenberex.data.schedule.Schedule;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;
import jp.co.garriren.fenberex.view.UndoSwipeRefreshLayout;
import jp.co.garriren.fenberex.view.schedule.ScheduleDialog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.core.common.base.analytics.AnalyticsTracker;
import app.core.common.base.links.ExternalLinkHandler;
import app.core.common.base.ui.schedule.ScheduleListenerRegistry;
import app.core.common.base.util.EventTracker;
import app.core.common.base.util.ShareContent;
import app.core.common.base.util.ShareIntents;
import app.core.common.base.util.WebPageTracker;
import app.core.common.base.util.anim.AnimationEndListener;
import app.core.common.base.util.logging.AnalyticsLogger;

/**
 * One onClick handles the header buttons and every bottom tab, since this activity is registered
 * as their click listener.
 */
public class WebviewActivity extends UndoActivity implements View.OnClickListener {

    public static final String TAG = WebviewActivity.class.getSimpleName();
    public WebView webView;
    public FrameLayout headerLayout;
    public LinearLayout bottomTabLayout;
    public MaterialProgressBar loadingProgress;
    /**
     * Holds the custom view while a page is in full screen; it is GONE the rest of the time.
     */
    public FrameLayout fullScreenContainer;

    /**
     * Created in onCreate and handed every activity result from onActivityResult.
     */
    public CallbackManager callbackManager;
    public UndoSwipeRefreshLayout swipeLayout;
    /**
     * Last URL that finished loading, empty until the first onPageFinished; onBackPressed matches
     * it to decide whether to step back two entries.
     */
    public String currentUrl = "";

    public TextView titleView;
    public TextView urlView;
    /**
     * These schedule views stay null when the schedule button is not inflated, which happens when
     * the bottom tab is disabled or the URL is a live-service URL.
     */
    public ScheduleDialog scheduleDialog;
    public View scheduleCloseView;
    public View scheduleTagLiveView;
    public TextView monthView;
    public TextView dayView;
    public View scheduleOpenView;
    public View fabView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        final Intent intent = getIntent();
        // onNewIntent and the share button read the same "show_url" extra again.
        final String url = intent.getStringExtra("show_url");

        webView = (WebView) findViewById(R.id.webView);
        headerLayout = (FrameLayout) findViewById(R.id.header_webview);
        swipeLayout = (UndoSwipeRefreshLayout) findViewById(R.id.swipelayout);
        fullScreenContainer = (FrameLayout) findViewById(R.id.full_screen_container);
        titleView = (TextView) findViewById(R.id.webview_header_title);
        urlView = (TextView) findViewById(R.id.webview_header_url);


        // Pull-to-refresh reloads the page in place; onPageFinished turns the spinner off.
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
        }

        loadingProgress = (MaterialProgressBar) findViewById(R.id.loading_progress);
        callbackManager = CallbackManager.Factory.create();

        Util.configureWebSettings(webView.getSettings());

        webView.setWebChromeClient(new WebChromeClient() {
            // The view now placed in fullScreenContainer, kept so onHideCustomView can remove
            // exactly that view.
            private View customView;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title hides the text with INVISIBLE rather than GONE, so its space
                // stays and the header does not shift.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText("");
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }

                // updateShareTargets reads titleView, so it runs only after the new title has been
                // written.
                refreshShareTargets(WebviewActivity.this);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                // Hide statusbar, header and footer
                headerLayout.setVisibility(View.GONE);
                bottomTabLayout.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Forces landscape while the custom view is shown; onHideCustomView sets portrait,
                // not whatever orientation was in use before.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // Show full screen custom view
                fullScreenContainer.setVisibility(View.VISIBLE);
                customView = view;
                customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                customView.setBackgroundColor(Color.BLACK);
                fullScreenContainer.addView(customView);

                // Place the custom view at the top
                fullScreenContainer.bringToFront();

                // fabView exists only when the schedule button was inflated, hence the null check
                // here and on hide.
                if (fabView != null) {
                    fabView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                // Hide the custom view and clean its resources
                fullScreenContainer.removeView(customView);
                customView = null;
                fullScreenContainer.setVisibility(View.GONE);

                // Revert layout
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                headerLayout.setVisibility(View.VISIBLE);
                bottomTabLayout.setVisibility(View.VISIBLE);

                if (fabView != null) {
                    fabView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Consuming every long click keeps the WebView's own long-press handling from running;
        // haptics are turned off below so the press gives no vibration either.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setHapticFeedbackEnabled(false);

        AuthWebviewClient authWebviewClient = new AuthWebviewClient() {

            @Override
            public Activity getActivity() {
                return WebviewActivity.this;
            }

            @Override
            public boolean onDefaultHandleUrl(WebView view, String url) {
                if(OpenBrowser.matches(url)) {
                    Util.openUrl(WebviewActivity.this, url);
                } else {
                    view.loadUrl(AuthWebviewClient.appendAppParameter(url));
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is tracked before it is decided where it opens.
                Util.trackLivePage(url);

                if (OpenBrowser.matches(url)) {
                    //special url; opening outside of the app
                    Util.openUrl(WebviewActivity.this, url);
                    return true;
                } else {
                    // For other URLs, the handler's return value tells the WebView whether the
                    // link was taken over or should load here.
                    return ExternalLinkHandler.handle(getActivity(), url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingProgress.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // Stored before the header update so back navigation sees the page that just
                // finished.
                currentUrl = url;

                // The header shows the address without the app parameter that appendAppParameter
                // added.
                Uri urlUri = removeAppParameter(Uri.parse(url));
                String pageUrl = urlUri.toString();

                if (TextUtils.isEmpty(pageUrl)) {
                    urlView.setText("");
                    urlView.setVisibility(View.INVISIBLE);
                } else {
                    urlView.setText(pageUrl);
                    urlView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs at the start of each load, but it can only switch the stats tab to its
                // active look; it never resets it.
                highlightStatsTab(WebviewActivity.this, url);
                // The bar restarts from 0 for each new page; onPageFinished and onReceivedError
                // hide it again.
                loadingProgress.setProgress(0);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadingProgress.setVisibility(View.GONE);
            }
        };
        // Redirects are on only when the intent passes "disable_redirect" as false; a missing
        // extra defaults to true, which turns them off.
        authWebviewClient.setEnableRedirect(!intent.getBooleanExtra("disable_redirect", true));
        webView.setWebViewClient(authWebviewClient);


        // The same string is trimmed for loading below and tested untrimmed for the live-URL
        // prefixes.
        String shareUrl = AuthWebviewClient.appendAppParameter(url);
        webView.loadUrl(shareUrl.trim());

        findViewById(R.id.btn_webview_back).setOnClickListener(this);
        findViewById(R.id.btn_webview_share).setOnClickListener(this);
        findViewById(R.id.tab1).setOnClickListener(this);
        findViewById(R.id.tab2).setOnClickListener(this);
        findViewById(R.id.tab3).setOnClickListener(this);
        findViewById(R.id.tab4).setOnClickListener(this);
        findViewById(R.id.tab_follow).setOnClickListener(this);
        findViewById(R.id.tab_manga).setOnClickListener(this);

        bottomTabLayout = (LinearLayout) findViewById(R.id.bottom_tab);
        // A missing extra defaults to true, so the tab bar shows unless the caller turns it off.
        boolean isEnabledBottomTab = intent.getBooleanExtra("enable_bottom_tab", true);
        if (!isEnabledBottomTab) {
            bottomTabLayout.setVisibility(View.GONE);
        } else {
            boolean isLiveUrl = shareUrl.startsWith("vk.service") || shareUrl.startsWith("http://vk.service") || shareUrl.startsWith("https://vk.service");

            if (!isLiveUrl) {
                // Inflating into the content root with attachToRoot true lays the button and popup
                // over the activity layout.
                LayoutInflater.from(this).inflate(R.layout.schedule_view, (ViewGroup) findViewById(android.R.id.content), true);

                fabView = findViewById(R.id.fab);
                scheduleDialog = (ScheduleDialog) findViewById(R.id.popup);
                // The open and close controls, the live tag and the date labels are all looked up
                // inside fabView.
                scheduleCloseView = fabView.findViewById(R.id.ln_schedule_close);
                scheduleOpenView = fabView.findViewById(R.id.fr_schedule_open);
                scheduleTagLiveView = fabView.findViewById(R.id.schedule_tag_live);
                monthView = (TextView) fabView.findViewById(R.id.calendar_month);
                dayView = (TextView) fabView.findViewById(R.id.calendar_day);

                fabView.setOnClickListener(v -> {
                    EventTracker.trackEvent(this, "Button TodaySchedule ", "/schedule/button/");
                    openScheduleDialog(scheduleDialog);
                });

                scheduleCloseView.setOnClickListener(v -> {
                    EventTracker.trackEvent(this, "Button TodaySchedule ", "/schedule/button/");
                    closeScheduleDialog(scheduleDialog);
                });

                // Element 0 of the returned array goes to the month label and element 1 to the day
                // label, the same order scheduleDateListener uses.
                String[] date = Schedule.getDate(ScheduleDialog.ScheduleHolder.getDate());
                monthView.setText(String.valueOf(date[0]));
                dayView.setText(String.valueOf(date[1]));
                // The dialog's own action closes it the same way the close control does.
                scheduleDialog.setActionListener(() -> closeScheduleDialog(scheduleDialog));
                // Until the schedule holder has fetched, the live tag is GONE. After that it is
                // INVISIBLE while the close control shows (dialog open) and VISIBLE otherwise.
                if (!ScheduleDialog.ScheduleHolder.INSTANCE.fetched) {
                    scheduleTagLiveView.setVisibility(View.GONE);
                } else {
                    if (scheduleCloseView.getVisibility() == View.VISIBLE) {
                        scheduleTagLiveView.setVisibility(View.INVISIBLE);
                    } else {
                        scheduleTagLiveView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public static void refreshShareTargets(WebviewActivity webviewActivity) {
        webviewActivity.updateShareTargets();
    }

    /**
     * Unregisters the date listener first, so dates stop updating once the dialog closes. Only an
     * INVISIBLE live tag is shown again, so a GONE tag (not fetched) stays hidden. The popup fades
     * out over 300 ms and becomes INVISIBLE when the animation ends.
     */
    public void closeScheduleDialog(View view) {
        ScheduleListenerRegistry.removeListener(scheduleDateListener);
        if (scheduleTagLiveView.getVisibility() == View.INVISIBLE) {
            scheduleTagLiveView.setVisibility(View.VISIBLE);
        }
        scheduleCloseView.setVisibility(View.INVISIBLE);
        scheduleOpenView.setVisibility(View.VISIBLE);

        ShareContent.hideWithAnimation(view, 300, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void highlightStatsTab(WebviewActivity webviewActivity, String url) {
        if (webviewActivity == null) {
            throw new NullPointerException();
        }

        if (url.matches("^((http|https)://(dev\\.|stg\\.|)service.example|)(/|)stats(/|)(.*)$")) {
            final int activeColor = ContextCompat.getColor(webviewActivity, R.color.bottom_bar_text_active);
            TextView text = (TextView) webviewActivity.findViewById(R.id.textView2);
            ImageView icon = (ImageView) webviewActivity.findViewById(R.id.imageView2);

            text.setTextColor(activeColor);
            icon.setImageResource(R.drawable.ic_tab_stats_selected);
        }
    }

    /**
     * Keeps the button's month and day labels in step with registry date changes; it is registered
     * only while the dialog is open.
     */
    public ScheduleListenerRegistry.DateChangeListener scheduleDateListener = date -> {
        monthView.setText(String.valueOf(date[0]));
        dayView.setText(String.valueOf(date[1]));
    };

    /**
     * Mirrors closeScheduleDialog: it registers the listener and logs a popup event. It hides the
     * live tag only if it was VISIBLE, so a GONE tag is untouched. The popup is made visible
     * before its 300 ms show animation starts.
     */
    public void openScheduleDialog(View view) {
        ScheduleListenerRegistry.addListener(scheduleDateListener);

        EventTracker.trackEvent(this, "Popup TodaySchedule", "/schedule/popup/");
        if (scheduleTagLiveView.getVisibility() == View.VISIBLE) {
            scheduleTagLiveView.setVisibility(View.INVISIBLE);
        }
        scheduleCloseView.setVisibility(View.VISIBLE);
        scheduleOpenView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        ShareContent.showWithAnimation(view, 300, new AnimationEndListener());
    }

    public final void updateShareTargets() {
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri urlUri = Uri.parse(url);
        if (urlUri.getHost() == null || !urlUri.getHost().endsWith("service.example")) {
            return;
        }

        String title = titleView.getText().toString();

        String pageUrl = ShareContent.formatShareUrl(title, urlUri);
        WebPageTracker.trackPageUrl(webView, pageUrl);
        AnalyticsTracker.trackPage(webView, pageUrl);
        AnalyticsLogger.logPageView(webView, title, EventTracker.getEventParams(urlUri));
        AnalyticsLogger.logScreen(this, title);
    }

    /**
     * Sets the WebView height to the display height minus the header, bottom bar and status bar
     * heights. For example, 1920 − 150 − 160 − 72 gives 1538. This runs on every focus change,
     * whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int height = outSize.y - headerLayout.getHeight() - bottomTabLayout.getHeight() - Util.getStatusBarHeight(this);
        webView.getLayoutParams().height = height;
        webView.requestLayout();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //これにより getIntent()で遷移してきたactivityとして取得できる
        setIntent(intent);
        if (getIntent() != null) {
            if (webView != null) {
                String url = AuthWebviewClient.appendAppParameter(getIntent().getStringExtra("show_url"));
                webView.loadUrl(url);
            }
        }

    }

    /**
     * Results must be forwarded so the SDK callback manager can complete flows started from this
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops the current load first so it cannot finish on top of the history step. When there is
     * no history, the default back action closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.stopLoading();
            // Reference pages go back two history entries
            if (currentUrl.matches("^((http|https)://www.asahi.com/(shimbun/|)reference/(.*|)|)") && webView.canGoBackOrForward(-2)) {
                webView.goBackOrForward(-2);
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Unregisters even if the dialog was left open, so the registry does not keep this activity
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        ScheduleListenerRegistry.removeListener(scheduleDateListener);
        super.onDestroy();
    }

    /**
     * Resumes the WebView and logs the page again each time the activity returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

        updateShareTargets();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With WebView history the back key routes through onBackPressed; without it the key goes
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Tabs 1–4 hand off to Util helpers and leave this activity open, while the follow and manga
     * tabs start their activity and then finish this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                Util.startNavigation(this);
                break;
            case R.id.tab2:
                Util.openTabWebHome(this);
                break;
            case R.id.tab3:
                Util.openCategory(this);
                break;
            case R.id.tab4:
                Util.openNowDo(this);
                break;
            case R.id.tab_follow:
                Intent follow = new Intent(getBaseContext(), FollowActivity.class);
                startActivity(follow);
                finish();
                break;
            case R.id.btn_webview_back:
                onBackPressed();
                break;
            case R.id.btn_webview_share:
                // Shares the original "show_url" extra rather than the page now shown. The text is
                // "title | url", or just the url when the title is empty.
                final Intent intent = getIntent();
                if (intent != null) {
                    String title = titleView.getText().toString();
                    Uri shareUri = Uri.parse(intent.getStringExtra("show_url"));
                    String url = ShareIntents.formatUrl(shareUri);
                    String content = title.isEmpty() ? url : title + " | " + url;
                    ShareIntents.shareUrl(this, intent.getStringExtra("show_url"), content, "Share url via...");
                }

                break;
            case R.id.tab_manga:
                Intent mangaIntent = new Intent(this, MangaActivity.class);
                startActivity(mangaIntent);
                // Passing 0, 0 turns off the transition animation so the manga screen replaces
                // this one without one.
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }
}
