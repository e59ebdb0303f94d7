/*
 * Decides for each WebView navigation whether the page loads normally or the URL goes elsewhere.
 * shouldOverrideUrlLoading runs a chain: an external-browser handoff once a terms or privacy page
 * has finished, interceptor-match logging, ExternalLinkHandler when redirectEnabled, activity
 * launch for non-http schemes, and app=android tagging for the target domain; the rest reaches
 * onDefaultHandleUrl. onPageFinished sets useExternalBrowser, which later override calls read.
 * Static helpers add, replace or strip the app parameter for callers outside the WebView.
 */
package jp.co.garriren.fenberex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenberex.R;

import java.util.List;
import java.util.Set;

import o.a.a.a.o.b.p_2;

import app.core.client.feature.analytics.log.ScreenLogger;
import app.core.client.feature.interceptor.UrlInterceptor;
import app.core.client.feature.interceptor.UrlInterceptorRegistry;
import app.core.client.feature.link.ExternalLinkHandler;

public abstract class AuthWebviewClient extends WebViewClient {

    public static final String TAG = AuthWebviewClient.class.getSimpleName();

    /**
     * A null result sends every URL straight to default handling.
     */
    public abstract Activity getActivity();

    public boolean redirectEnabled = true;
    /**
     * Only ever set to true, by onPageFinished, so once set it stays on for this client.
     */
    public boolean useExternalBrowser = false;


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False only when both URLs exist and the current page URL contains url. Example: page
        // x/a?id=1 and url x/a gives false, so the request counts as a repeat of the page shown.
        boolean needToLoad = view.getUrl() == null || url == null || !(view.getUrl().contains(url));

        if (getActivity() == null || TextUtils.isEmpty(url)) {
            return onDefaultHandleUrl(view, url);
        }

        // After a terms or privacy page has finished, a request already contained in the current
        // URL goes to an external browser. This method then returns true so the WebView does not load it.
        if (useExternalBrowser && !needToLoad) {
            view.stopLoading();
            openBrowser(view.getContext(), url);
            return true;
        }

        Context context = view.getContext();
        // Created lazily on first use; every client then shares this static instance.
        if (UrlInterceptorRegistry.instance == null) {
            UrlInterceptorRegistry.instance = new UrlInterceptorRegistry(context);
        }
        UrlInterceptorRegistry registry = UrlInterceptorRegistry.instance;
        if (!registry.interceptors.isEmpty()) {
            for (UrlInterceptor interceptor : registry.interceptors) {
                // Only the first matching interceptor counts: the loop logs once and breaks, and
                // an IllegalArgumentException from the logger is swallowed so navigation
                // continues.
                if (interceptor.matches(url)) {
                    try {
                        ScreenLogger.log((String) null);
                    } catch (IllegalArgumentException e) {
                        e.fillInStackTrace();
                    }
                    break;
                }
            }
        }

        if (redirectEnabled) {
            // Returning true keeps the WebView from loading a URL the handler claimed.
            if (ExternalLinkHandler.tryHandle(getActivity(), url)) {
                return true;
            }
        }

        // All later steps use the value returned by p_2.i instead of the raw url.
        url = p_2.i(url);

        Uri uri = Uri.parse(url);

        // Any non-empty scheme other than exactly http or https, such as mailto, is handed to
        // another app; a URL with no scheme skips this branch.
        if (!TextUtils.isEmpty(uri.getScheme()) && !uri.getScheme().matches("^(http|https)$")) {
            if (queryIntent(uri)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                getActivity().startActivity(intent);
                return true;
            } else {
                // With no browsable handler, a toast is shown and the URL still gets default
                // handling.
                Toast.makeText(view.getContext(), R.string.scheme_not_available, Toast.LENGTH_SHORT).show();
                return onDefaultHandleUrl(view, url);
            }
        } else if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().contains("media-portal.example")) {
            // 対象ドメインのwebviewの場合はappパラメータを付与（すでに付与されていたらappの値だけ修正）
            if (TextUtils.isEmpty(uri.getQueryParameter("app"))) {
                // The host test is a substring match, so any host containing the domain text
                // qualifies, unlike the suffix test in onReceivedHttpAuthRequest.
                uri = uri.buildUpon().appendQueryParameter("app", "android").build();
            } else {
                uri = replaceUriParameter(uri, "app", "android");
            }
            return onDefaultHandleUrl(view, uri.toString());
        } else {
            return onDefaultHandleUrl(view, url);
        }

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        // Only media-portal.example and its subdomains get these fixed credentials; all others get the
        // default handling.
        if (host != null && (host.equals("media-portal.example") || host.endsWith(".media-portal.example"))) {
            handler.proceed("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD");
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Shared exit for URLs left to the WebView; subclasses may override it to act on the rewritten
     * URL.
     */
    public boolean onDefaultHandleUrl(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        checkUseExternalBrowser(url);
        super.onPageFinished(view, url);
    }

    public void setEnableRedirect(boolean enable) {
        this.redirectEnabled = enable;
    }

    //URLを判定して、外部ブラウザーを使うフラグを立てる
    private void checkUseExternalBrowser(String url) {
        if (url.contains("https://media-portal.example/about/terms")) {
            useExternalBrowser = true;
        }
        if (url.contains("https://media-portal.example/about/privacy/android/")) {
            useExternalBrowser = true;
        }
    }

    //外部ブラウザーを開く
    private void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Tries one named browser component, then a second, then an implicit ACTION_VIEW; each
            // ActivityNotFoundException moves on, but the last attempt is not caught.
            intent.setClassName("com.android.chrome",
                    "com.google.android.apps.chrome.Main");
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                context.startActivity(intent);

            } catch (ActivityNotFoundException ex2) {

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }

    private boolean queryIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // GET_RESOLVED_FILTER makes each result carry its matching filter; true only when some
        // filter has both VIEW and BROWSABLE.
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo info : list) {
            if (info.filter != null && info.filter.hasAction(Intent.ACTION_VIEW) && info.filter.hasCategory(Intent.CATEGORY_BROWSABLE)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Null or empty input returns unchanged; otherwise a URL with no scheme or http/https on a
     * host containing the target domain gets app=android added or replaced, and any other URL
     * returns as produced by p_2.i.
     */
    public static String appendAppParameter(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        url = p_2.i(url);

        Uri uri = Uri.parse(url);

        if (TextUtils.isEmpty(uri.getScheme()) || uri.getScheme().matches("^(http|https)$")) {
            if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().contains("media-portal.example")) {
                // 対象ドメインのwebviewの場合はappパラメータを付与（すでに付与されていたらappの値だけ修正）
                if (TextUtils.isEmpty(uri.getQueryParameter("app"))) {
                    uri = uri.buildUpon().appendQueryParameter("app", "android").build();
                } else {
                    uri = replaceUriParameter(uri, "app", "android");
                }

                return uri.toString();
            }
        }

        return url;
    }

    /*
     * Uriのクエリパラメーターを置換したUriを返す
     *
     * @params uri               元のUri
     * @params key               置換するクエリパラメーターのキー
     * @params replacementValue  置換する値
     *
     * @return 置換したUri、元のUriにkeyに対応するクエリパラメーターがなければ未処理
     */
    public static Uri replaceUriParameter(Uri uri, String key, String replacementValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            // Every name is re-added with its first value, or the replacement for key, so repeated
            // names collapse to one entry even when key is absent.
            newUri.appendQueryParameter(param, param.equals(key) ? replacementValue : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    /**
     * App指定クエリパラメータを取り除く
     *
     * @param uri パラメータを取り除く対象URL
     * @return パラメータを除去したURL
     */
    public static Uri removeAppParameter(Uri uri) {
        if (uri == null) {
            return null;
        }
        // isHierarchical is tested first because getQueryParameter throws on opaque URIs; with no
        // non-empty app value the same Uri is returned.
        if (!uri.isHierarchical() || TextUtils.isEmpty(uri.getQueryParameter("app"))) {
            return uri;
        }

        final Uri.Builder builder = uri.buildUpon().clearQuery();

        // Every other name keeps only its first value; all app entries are dropped.
        for (String key : uri.getQueryParameterNames()) {

            if (key.equals("app")) {
                continue;
            }

            final String value = uri.getQueryParameter(key);
            builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }

}
