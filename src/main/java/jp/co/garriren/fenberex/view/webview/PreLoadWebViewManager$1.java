/*
 * A WebViewClient bound to one WebView: it answers HTTP auth challenges for matching hosts, sends
 * every link click into the held view, and reports errors, navigations and renderer crashes
 * through the cache's event log. After a renderer crash it detaches and destroys the crashed view.
 */
package jp.co.garriren.fenberex.view.webview;

import android.annotation.TargetApi;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.app.core.base.view.webview.PreLoadWebViewCache;

public class PreLoadWebViewManager$1 extends WebViewClient {
    public final WebView webView;

    public PreLoadWebViewManager$1(PreLoadWebViewCache cache, WebView view) {
        super();
        webView = view;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.getOriginalUrl();
        PreLoadWebViewCache.logEvent();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Only hosts whose name contains the marker string get credentials supplied here; a null
        // host or any other host falls through to the default handling.
        if (host != null && host.contains("exampleapp")) {
            handler.proceed("exampleapp", "PASSWORD_PLACEHOLDER");
            return;
        }

        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    @TargetApi(26)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        PreLoadWebViewCache.logEvent();
        // Detaching from the parent before destroy keeps a dead view out of the layout.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                viewGroup.removeView(view);
            }

            view.destroy();
        }

        // Returning true tells the system the crash was handled, so the app process is not
        // terminated along with the renderer.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PreLoadWebViewCache.logEvent();
        // The link loads into the held view rather than the callback's view, and returning true
        // stops WebView from also navigating on its own.
        this.webView.loadUrl(url);

        return true;
    }
}
