/*
 * A fragment that shows a cached, preloaded WebView for one URL inside a container layout. It
 * reads the URL and category label from its arguments, makes sure the cache holds a view for that
 * URL, attaches it, and installs a client that stops the refresh spinner and routes links. When
 * its view is torn down, it reports the page title as a share-content analytics event and asks the
 * cache to take its WebViews out of the container. Pull-to-refresh reloads the cached view or
 * starts a new preload if none is cached.
 */
package jp.co.garriren.fenberex.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenberex.R;

import jp.co.garriren.fenberex.data.CustomDimensionParams;
import jp.co.garriren.fenberex.data.OpenBrowser;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;
import jp.co.garriren.fenberex.view.UndoSwipeRefreshLayout;

import lib.app.core.base.navigation.ExternalLinkHandler;
import lib.app.core.base.analytics.AnalyticsTracker;
import lib.app.core.base.analytics.ShareContent;
import lib.app.core.base.view.webview.PreLoadWebViewCache;

public class WebviewPreLoadFragment extends Fragment {
    public String categoryLabel;
    public String preloadUrl;
    public LinearLayout webViewContainer;

    public WebviewPreLoadFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a bundle here, so the fragment has to be created with
        // arguments; missing keys leave the fields null.
        this.preloadUrl = this.getArguments().getString("KEY_URL_PRELOAD");
        this.categoryLabel = this.getArguments().getString("KEY_CATEGORY_LABEL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preload_webviews, container, false);
    }

    @Override
    public void onDestroyView() {
        // The analytics event is sent only while the cache still holds a view for the URL, because
        // the event uses that view's current page title.
        if (preloadUrl != null && PreLoadWebViewCache.getInstance().getWebView(this.preloadUrl) != null) {
            AnalyticsTracker.track(this.getActivity(), ShareContent.create(PreLoadWebViewCache.getInstance()
                            .getWebView(this.preloadUrl).getTitle(),
                    Uri.parse(this.preloadUrl)),
                    CustomDimensionParams.getBuffer("", "", this.categoryLabel));
        }

        if (this.webViewContainer != null) {
            // Null when onViewCreated never ran, so there is nothing to hand back to the cache.
            PreLoadWebViewCache.getInstance().removeWebViews(this.webViewContainer);
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webViewContainer = (LinearLayout) view.findViewById(R.id.ll_webviews);
        UndoSwipeRefreshLayout swipeLayout = (UndoSwipeRefreshLayout) view.findViewById(R.id.swipelayout);

        // Preloading first is required because the code below dereferences the cached view for
        // this URL without a null check.
        if (PreLoadWebViewCache.getInstance().getWebView(this.preloadUrl) == null) {
            PreLoadWebViewCache.getInstance().preload(this.preloadUrl);
        }

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If the cache no longer holds a view for the URL, refresh starts a fresh preload
                // instead of reloading.
                if (PreLoadWebViewCache.getInstance().getWebView(
                                preloadUrl) != null) {
                    PreLoadWebViewCache.getInstance().getWebView(preloadUrl)
                            .loadUrl(preloadUrl);
                } else {
                    PreLoadWebViewCache.getInstance().preload(preloadUrl);
                }
            }
        });
        PreLoadWebViewCache.getInstance().addWebViews(this.preloadUrl, this.webViewContainer);
        // setWebViewClient replaces any client the cached view already had, so these callbacks
        // apply while this fragment shows it.
        PreLoadWebViewCache.getInstance().getWebView(this.preloadUrl).setWebViewClient(new AuthWebviewClient() {
            @Override
            public Activity getActivity() {
                // Returns the fragment's host activity, which is null once the fragment is
                // detached.
                return WebviewPreLoadFragment.this.getActivity();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Ends the spinner started by pull-to-refresh once any page load in this view
                // finishes.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // URLs matching OpenBrowser open in an external app through an ACTION_VIEW intent.
                // For every other URL, ExternalLinkHandler's return value decides whether the
                // WebView is kept from loading it.
                if (OpenBrowser.matches(url)) {
                    WebviewPreLoadFragment.this.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                } else {
                    return ExternalLinkHandler.handle(this.getActivity(), url);
                }
            }
        });
    }
}
