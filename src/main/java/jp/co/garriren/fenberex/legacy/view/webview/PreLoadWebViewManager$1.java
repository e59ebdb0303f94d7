/*
 * WebViewClient tied to one WebView. It loads every navigation into that stored view, removes and
 * destroys a view whose renderer died, and answers auth challenges for "brandsite" hosts with
 * fixed credentials. It also logs page titles for URLs that AuSendLogUrl matches, and ignores load
 * errors.
 */
package jp.co.garriren.fenberex.legacy.view.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl;

import tracking.PageTitleLogger;

class AuWebViewClient extends WebViewClient {
    public final WebView webView;

    AuWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

        // Returning true tells WebView the crash was handled, so the app process is not killed;
        // the dead view must not be used afterwards.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent.getChildCount() > 0) {
                parent.removeView(view);
            }
            view.destroy();
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This always loads into the stored webView rather than the `view` argument; returning
        // true stops the default handling.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (host != null && host.contains("brandsite")) {
            handler.proceed("brandsite", "PASSWORD_PLACEHOLDER");
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Logs only when the title is non-empty, since it can still be blank when loading
        // finishes.
        if (AuSendLogUrl.matches(url) && !TextUtils.isEmpty(view.getTitle())) {
            PageTitleLogger.log(view.getContext(), view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load errors are ignored.
    }
}
