/*
 * Shows one web page in a tab, with a colored cover view and a progress bar over it while the page
 * loads, and reports a screen view each time the fragment resumes or a page finishes loading.
 * onCreate reads the URL and background color from the arguments. onViewCreated builds a WebView
 * only when that URL is non-empty, and onDestroyView tears it down again. The nested client hides
 * the cover and tracks the page when loading ends. The chrome client moves the progress bar
 * forward and, when rewriteTitles is set, writes a mapped title into titleView, which trackPage
 * reads as the title it reports. The view model is shared through the activity and supplies the
 * page tracker.
 */
package jp.co.garriren.fenberex.legacy.fragments;

import android.content.Context;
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

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenberex.R;

import aulog.AuLogSender;
import jp.co.garriren.fenberex.feature.web.TabWebViewModel;
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl;
import jp.co.garriren.fenberex.legacy.utils.AppUtils;
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient;
import jp.co.garriren.fenberex.legacy.utils.UriUtils;
import tracking.ScreenViewCallback;
import tracking.WebAnalytics;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TabWebViewFragment extends BaseFragment {
    /**
     * Read from the "urls" argument, then overwritten with the version that has the app parameter
     * appended, so trackPage parses that appended URL rather than the one passed in.
     */
    public String url;
    /**
     * Null until onViewCreated finds a non-empty URL, and null again after onDestroyView;
     * trackPage uses null as its signal to do nothing.
     */
    public WebView webView;
    public MaterialProgressBar progressBar;
    public View backgroundView;
    public LinearLayout webViewContainer;
    public String backgroundColor;
    public TextView titleView;
    /**
     * While false, the chrome client never writes titleView, so trackPage reports whatever text
     * the layout gave the view.
     */
    public boolean rewriteTitles = false;
    public TabWebViewModel viewModel;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to the hosting activity, so every fragment in that activity that asks for this
        // model gets the same instance and the same pageTracker.
        viewModel = new ViewModelProvider(requireActivity()).get(TabWebViewModel.class);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; the value under "urls" is read as a single string.
        url = getArguments().getString("urls");
        backgroundColor = getArguments().getString("key_background");
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_web_view, container, false);
    }

    @Override
    public final void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        webViewContainer = (LinearLayout) v.findViewById(R.id.ll_webviews);
        progressBar = (MaterialProgressBar) v.findViewById(R.id.loading_progress);
        backgroundView = v.findViewById(R.id.background);
        titleView = v.findViewById(R.id.title_tab_webView);
        // Clears any earlier children so a recreated view never holds a stale WebView next to the
        // new one.
        webViewContainer.removeAllViews();

        // Black is used when the color is missing or fails to parse: "#FF0000" gives red, while
        // "xyz" throws, the exception is caught and black stays.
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
        // The indeterminate animation is tinted with a color derived from the background, using
        // ADD blending.
        indeterminateDrawable.setColorFilter(AppUtils.getProgressColor(backgroundColorId), PorterDuff.Mode.ADD);
        progressBar.setIndeterminateDrawable(indeterminateDrawable);

        // With a null or empty URL no WebView is created, so nothing loads and trackPage returns
        // early on every call.
        if (url != null && url.length() != 0 && !TextUtils.isEmpty(url)) {
            webView = new WebView(getContext());
            webViewContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AppUtils.prepareWebView();
            AppUtils.configureWebSettings(webView.getSettings());
            webView.setWebChromeClient(new ProgressTitleChromeClient());
            webView.setWebViewClient(new TabWebViewFragment.WebViewClient());
            webView.setOnLongClickListener(new TabLongClickListener());
            webView.setHapticFeedbackEnabled(false);
            // The appended URL is stored back into the field before loading, and trackPage later
            // reads this stored value.
            url = AuthWebviewClient.appendAppParameter(url);
            webView.loadUrl(url);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tracks on every resume as well as on every finished page, so returning to the tab
        // reports the screen again.
        trackPage();
    }

    @Override
    public void onDestroyView() {
        // The view is removed from its container before destroy(), and the field is cleared so
        // that a later trackPage call does nothing.
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * Reports a screen view using the current text of titleView. That text is only rewritten when
     * rewriteTitles is on. The result of evaluating "SPBL_ENV" is handed to ScreenViewCallback
     * along with the title and screen name. Does nothing when no web view was created.
     */
    public final void trackPage() {
        if (webView == null) {
            return;
        }
        // Parses the stored starting URL, not the WebView's current one, so after in-page
        // navigation the screen name still comes from the first URL.
        Uri uri = Uri.parse(url);
        String title = titleView.getText().toString();

        String screenName = UriUtils.getScreenName(uri);
        FirebaseAnalytics analytics = WebAnalytics.firebaseAnalytics;
        // The script result reaches ScreenViewCallback asynchronously, while the page tracker
        // below is called straight away with the same uri and title.
        webView.evaluateJavascript("SPBL_ENV", new ScreenViewCallback(title, screenName));
        viewModel.pageTracker.onPageTracked(uri, title);
    }

    /**
     * Has a private constructor, so only this fragment creates it; the name hides
     * android.webkit.WebViewClient inside this class.
     */
    public class WebViewClient extends AuthWebviewClient {
        private WebViewClient() {}

        @Override
        public ComponentActivity getActivity() {
            return TabWebViewFragment.this.getActivity();
        }

        @Override
        public boolean onDefaultHandleUrl(WebView view, String url) {
            // A hit test type above zero means a known element type was found, since UNKNOWN_TYPE
            // is 0; only then is the URL passed to AppUtils.openUrl, and true is returned in every
            // case.
            if (view.getHitTestResult().getType() > 0) {
                AppUtils.openUrl(view.getContext(), url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Logs only for URLs that AuSendLogUrl accepts and only when the page has a non-empty
            // title, which is sent as the payload.
            if (AuSendLogUrl.matches(url) && !TextUtils.isEmpty(view.getTitle())) {
                AuLogSender.send(view.getContext(), view.getTitle());
            }

            // Hides the cover on each finished page, after which the page is tracked with the
            // current titleView text.
            backgroundView.setVisibility(View.GONE);

            trackPage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets progress to 0 so that the forward-only rule in onProgressChanged starts over
            // for each page.
            progressBar.setProgress(0);
            backgroundView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For this one exact URL the base client's redirect setting is turned off before
            // deciding; nothing here turns it back on for later URLs.
            if (url.equals("https://sportsbull.jp/crazy/list/")) {
                setEnableRedirect(false);
            }

            // A URL containing "pageloaded", or a detached fragment, returns true without asking
            // the base client.
            return url.contains("pageloaded") || isDetached() || super.shouldOverrideUrlLoading(view, url);
        }

    }

    // Tracks load progress and, when enabled, maps page titles to fixed tab titles
    public final class ProgressTitleChromeClient extends WebChromeClient {
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress only moves forward: reports of 30 then 20 leave the bar at 30 until
            // onPageStarted resets it to 0.
            if (newProgress > progressBar.getProgress()) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            String newTitle = title;
            // The three substrings are checked in order and the first match wins; a title matching
            // none is shown unchanged, and with the flag off no title is shown at all.
            if (rewriteTitles) {
                if (newTitle.contains("速報")) {
                    newTitle = "速報・データ";
                } else if (newTitle.contains("競技")) {
                    newTitle = "競技・種目";
                } else if (newTitle.contains("Now Do")) {
                    newTitle = "SPORTS BULL";
                }
                titleView.setText(newTitle);
            }
        }
    }

}
