/*
 * Shows an article page in a WebView inside a pull-to-refresh layout, with one client routing link
 * taps and another handling full-screen video and page titles. The title from the chrome client is
 * kept in pageTitle and reused by the share helpers and by the page-finished analytics.
 * onViewCreated binds the views and creates callbackManager, so refresh, back handling, resume and
 * destroy all rely on it having run first. Back presses leave full-screen video first, then step
 * back through WebView history.
 */
package jp.co.garriren.fenberex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.facebook.CallbackManager;
import com.fenberex.R;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.activities.DetailsActivity;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;

import app.shared.core.main.analytics.AnalyticsTracker;
import app.shared.core.main.callbacks.ArticleLoader;
import app.shared.core.main.callbacks.ArticleNavigator;
import app.shared.core.main.callbacks.FullScreenHost;
import app.shared.core.main.fragments.BaseFragment;
import app.shared.core.main.fragments.ImageLongClickListener;
import app.shared.core.main.fragments.JsBridge;
import app.shared.core.main.fragments.ShareClickListener;
import app.shared.core.main.sharing.events.ShareTarget;
import app.shared.core.main.sharing.events.ShareTracker;
import app.shared.core.main.utils.PageTracker;
import app.shared.core.main.utils.ShareIntents;
import app.shared.core.main.utils.tracking.AnalyticsLogger;

public class PrimaryArticleFragment extends BaseFragment {

    public static final String TAG = PrimaryArticleFragment.class.getSimpleName();
    /**
     * Bound in onViewCreated and set to null in onDestroy, so nothing may touch it after
     * destruction.
     */
    public WebView webView;
    /**
     * True only between onViewCreated and onDestroyView.
     */
    public boolean isViewReady;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Told when a reload starts and when a page finishes. It is not assigned in this class, so
     * whoever creates the fragment must set it before either event fires.
     */
    public ArticleLoader articleLoader;
    /**
     * Empty until the first onReceivedTitle call, and then holds the latest page title.
     */
    public String pageTitle = "";
    /**
     * Set by onShowCustomView. onBackPressed fires it once and then clears it.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public boolean isFullScreen = false;
    public MaterialRippleLayout shareButton;
    /**
     * Created at the end of onViewCreated. It is handed to the Facebook share and fed activity
     * results.
     */
    public CallbackManager callbackManager;

    /**
     * The spinner is cleared at once because articleLoader shows the loading state instead. The
     * reload ends in onPageFinished, which calls finishLoading.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            articleLoader.startLoading();
            refreshLayout.setRefreshing(false);
            webView.reload();
        }
    };

    /**
     * Records the share event with the article ID first, then opens the Twitter intent with a
     * title built from pageTitle.
     */
    public static void shareToTwitter(PrimaryArticleFragment fragment) {
        ShareTracker shareTracker = new ShareTracker(fragment.getArticleId());
        shareTracker.setTarget(ShareTarget.Twitter, null);
        shareTracker.send();

        ShareIntents.shareTwitter(fragment.getActivity(), null,
                Util.buildShareTitle(fragment.pageTitle, "", null));
    }

    /**
     * Passes callbackManager so the share result comes back through onActivityResult.
     */
    public static void shareToFacebook(PrimaryArticleFragment fragment) {
        ShareTracker shareTracker = new ShareTracker(fragment.getArticleId());
        shareTracker.setTarget(ShareTarget.Facebook, null);
        shareTracker.send();

        ShareIntents.shareFacebook(fragment.getActivity(), fragment.callbackManager, null);
    }

    /**
     * Uses Util.buildTitle rather than the buildShareTitle used for Twitter.
     */
    public static void shareToLine(PrimaryArticleFragment fragment) {
        ShareTracker shareTracker = new ShareTracker(fragment.getArticleId());
        shareTracker.setTarget(ShareTarget.Line, null);
        shareTracker.send();

        ShareIntents.shareLine(fragment.getActivity(), null,
                Util.buildTitle(fragment.pageTitle, "", null));
    }

    /**
     * Returns true when the press was used here. While isFullScreen is set, the press is always
     * used, even with no callback left; the flag is cleared only by onHideCustomView.
     */
    @Override
    public boolean onBackPressed() {
        if (isFullScreen) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Extract the article ID from an article path such as /a/12345/... or
     * /p/12345/...
     *
     * @return Article ID
     */
    public final long getArticleId() {
        final String breadcrumb = null;
        if (TextUtils.isEmpty(breadcrumb)) {
            return 0;
        }

        // Keeps only the numeric segment after /a/ or /p/. For example, the path "/a/12345/body"
        // becomes "12345"; the pattern also needs a slash after the digits.
        final String articleIdStr = Uri.parse(breadcrumb).getPath().replaceAll("^/[pa]/(\\d+)/.*$", "$1");
        if (TextUtils.isEmpty(articleIdStr)) {
            return 0;
        }

        return Long.parseLong(articleIdStr);
    }

    /**
     * Forwards results to the Facebook callback manager, which is null until onViewCreated has
     * run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_article_primary, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the WebView before destroying it, then drops the reference.
        webView.onPause();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView's processing alongside the fragment.
        webView.onResume();
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        webView = (WebView) root.findViewById(R.id.webView);
        // The share button belongs to the activity's toolbar, not to this fragment's layout, so it
        // is found through the activity.
        shareButton = (MaterialRippleLayout) getActivity().findViewById(R.id.btn_toolbar_share);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(onRefreshListener);

        Util.configureWebSettings(webView.getSettings());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new VideoChromeClient());
        webView.setOnLongClickListener(new ImageLongClickListener(this));
        webView.setHapticFeedbackEnabled(false);
        // Page scripts can call into JsBridge under the name "JsInterface".
        webView.addJavascriptInterface(new JsBridge(this), "JsInterface");

        shareButton.setOnClickListener(new ShareClickListener(this));

        isViewReady = true;
        final boolean languageSelected = true;
        final String url = null;
        if (languageSelected && !TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(null)) {
                throw new NullPointerException();
            }
            // Adds the "ua" query first, then the app parameter from AuthWebviewClient.
            webView.loadUrl(AuthWebviewClient.appendAppParameter(url + "?ua=newsapp-android"));
        }
        // Created after the views are set up, so the share helpers and onActivityResult see null
        // before this point.
        callbackManager = CallbackManager.Factory.create();
    }

    public class MyWebViewClient extends AuthWebviewClient {

        @Override
        public Activity getActivity() {
            return PrimaryArticleFragment.this.getActivity();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A hit-test type above zero means the last touch hit a known element, such as a
            // tapped link. Such loads go to the parent client, or are swallowed when the URL
            // contains "pageloaded" or the fragment is detached.
            final WebView.HitTestResult result = view.getHitTestResult();
            if (result != null && result.getType() > 0) {
                if (!url.contains("pageloaded") && !PrimaryArticleFragment.this.isDetached()) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
            // Intercept URL and load in webview
            if (url.matches("^((http|https)://(dev\\.|stg\\.|)articles.example)(/|)p(/|).*")) {
                return false;
            } else if (url.matches("^((http|https)://(dev\\.|stg\\.|)articles.example)(/|)a(/|).*")) {
                return false;
            } else if (url.matches(".*((http|https)://(dev\\.|stg\\.|)articles.example).*")) {
                // Any other URL containing the site address goes to the host activity. That
                // activity must implement ArticleNavigator, or the cast throws.
                ArticleNavigator articleNavigator = (ArticleNavigator) getActivity();
                articleNavigator.navigateTo(url);
                return true;
            } else if (PrimaryArticleFragment.this.getContext() != null) {
                Util.openUrl(PrimaryArticleFragment.this.getContext(), url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            articleLoader.finishLoading();

            final String path = Uri.parse(url).getPath();

            PageTracker.track(webView, pageTitle + "[" + path + "]");

            AnalyticsTracker.trackPageView(webView, pageTitle + "[" + path + "]");

            AnalyticsLogger.logPage(webView, pageTitle, Uri.parse(url).getHost() + Uri.parse(url).getPath());
            AnalyticsLogger.logScreen(getActivity(), pageTitle);
        }

        @Override
        public boolean onDefaultHandleUrl(WebView view, String url) {
            Util.openUrl(view.getContext(), url);
            return true;
        }
    }

    /**
     * Full-screen calls do anything only when the host activity implements FullScreenHost.
     * Otherwise isFullScreen stays false and the callback is not kept.
     */
    public class VideoChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            if (getActivity() instanceof FullScreenHost) {
                ((FullScreenHost) getActivity()).exitFullScreen();
                isFullScreen = false;
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (getActivity() instanceof FullScreenHost) {
                isFullScreen = true;
                customViewCallback = callback;
                ((FullScreenHost) getActivity()).onFullScreenVideoWebView(view);

            }
        }

        @Override
        public void onReceivedTitle(WebView title, String s) {
            // The title is always stored for sharing and analytics, but it is shown in the window
            // title only inside DetailsActivity.
            PrimaryArticleFragment.this.pageTitle = s;
            if (getActivity() instanceof DetailsActivity) {
                getActivity().setTitle(s);
            }
        }
    }


}
